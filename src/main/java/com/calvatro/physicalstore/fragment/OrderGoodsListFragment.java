/*
 * Lists the goods of the customer's orders for one order group, ten orders per page, and flattens
 * each order into one row per goods item. A refresh loads page 1, and load-more asks for the page
 * after pageInfo's current one; the callback classes in this package write pageInfo and the
 * adapter's items. Each row's action button opens booking, receipt confirmation or grading,
 * depending on the goods state and the group. A successful booking or receipt posts an OrderEvent,
 * which makes this fragment reload page 1.
 */
package com.calvatro.physicalstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.util.DialogUtils;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.veltenor.lykit.widget.ThemedAlertDialog;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.OrderGroup;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.fragment.event.OrderEvent;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.order.GradeCommitUI;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

/**
 * 订单商品列表 Fragment，按订单分组加载并展示订单中的商品
 */
public class OrderGoodsListFragment extends PSListFragment {

	/**
	 * Package-visible so that the page callbacks can append to its items.
	 */
	OrderGoodsAdapter adapter;
	/**
	 * Last page returned by the server. It is null until a callback stores one, and while null,
	 * load-more is off.
	 */
	PageInfo<OrderInfo> pageInfo;
	/**
	 * Read from the ArgOrderGroup argument and left null without arguments. It is sent with each
	 * list request and decides the label and action of NOT_BOOK goods.
	 */
	private OrderGroup orderGroup;
	
	protected BaseRecyclerAdapter getOrderAdapter() {
		return adapter;
	}
	
	
	@Override
	protected RecyclerView.Adapter getAdapter() {
		return getOrderAdapter();
	}

	@Override
	public boolean onBeginLoadMore() {
		boolean hasMore = false;
		// Example: with currentPage 2 and a next page, page 3 is requested. Returning false tells
		// the caller there is nothing more to load.
		if(pageInfo != null && pageInfo.isHasNextPage()) {
			hasMore = true;
			CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
			ApiClient.newInstance().orderList(customerInfo.getId(), orderGroup, 
					pageInfo.getCurrentPage() + 1,
					10, customerInfo.getKey(), 
					new OrderGoodsLoadMoreCallback(this));
		}
		return hasMore;
	}
	
	@Override
	public void onBeginRefresh() {
		CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
		ApiClient.newInstance().orderList(customerInfo.getId(), orderGroup, 1,
				10, customerInfo.getKey(),
				new OrderGoodsRefreshCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, with its adapter and pageInfo, across configuration changes instead
		// of recreating it.
		setRetainInstance(true);
		// Registration lets onEventMainThread receive OrderEvents; it is paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		super.onInitData(savedInstanceState);
		if(getArguments() != null) {
			orderGroup = (OrderGroup) getArguments().getSerializable("ArgOrderGroup");
		}
		adapter = new OrderGoodsAdapter(getActivity());
	}

	@Override
	protected void onInitView(View rootView) {
		super.onInitView(rootView);
		getRecyclerViewHelper().recyclerView.setPadding(
				0, 
				(int)DensityUtils.dpToPx(getActivity(), 10), 
				0, 0);
	}

	@Override
	protected void onLoadData(Bundle savedInstanceState) {
		super.onLoadData(savedInstanceState);
		onBeginRefresh();
		showWaitingDialog();
	}

	
	class OrderGoodsAdapter extends BaseRecyclerAdapter {

		public OrderGoodsAdapter(Context context) {
			super(context);
		}

		@Override
		public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater,
				ViewGroup parent, int viewType) {
			return inflateViewHolder(inflater, parent, viewType);
		}
		
		@Override
		public void onBindViewHolder(SimpleViewHolder holder, Object object,
				int position) {
			bindGoods((OrderGoodsViewHolder)holder, (OrderGoodsInfo)object, position);
		}

		public OrderGoodsViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
			return new OrderGoodsViewHolder(inflater.inflate(R.layout.item_order, parent, false));
		}
		
		public void bindGoods(OrderGoodsViewHolder holder, OrderGoodsInfo goodsInfo, int position) {
			holder.nameView.setText(goodsInfo.getName());
			holder.summaryView.setText(goodsInfo.getSummary());
			holder.priceView.setText(getString(R.string.common_price_symbol_format, PriceHelper.parsePrice(goodsInfo.getPrice())));
			// A quantity of 3 shows as x3.
			holder.countView.setText("x" + goodsInfo.getQuantity());
			
			// The same default icon shows while the image loads and when it fails. The image is
			// resized to the square thumbnail_order dimension and center-cropped to fill it.
			Picasso.with(getContext())
					.load(goodsInfo.getImgUrl())
					.placeholder(R.drawable.icon_default)
					.error(R.drawable.icon_default)
					.resizeDimen(R.dimen.thumbnail_order, R.dimen.thumbnail_order)
					.centerCrop()
					.into(holder.thumbnailView);
			
			// Must stay in step with onClick, which switches on the same state and group, so that
			// each label matches the action a tap performs. NOT_BOOK goods get the booking label
			// only inside the NOT_BOOK group and the receipt label anywhere else.
			switch(goodsInfo.getOrderGoodsState()) {
			case NOT_BOOK:
				if(orderGroup == OrderGroup.NOT_BOOK) {
					holder.actionView.setText("预约");
				} else {
					holder.actionView.setText("确认收货");
				}
				break;
			case NOT_RECEIVE:
				holder.actionView.setText("确认收货");
				break;
			case NOT_GRADE:
				holder.actionView.setText("评价");
				break;
			default:
				// No action: a recycled row loses the label of its previous goods.
				holder.actionView.setText("");
				break;
			}
			
			// onClick reads the goods back from this tag. Each bind replaces it, so a recycled row
			// acts on the goods it currently shows.
			holder.actionView.setTag(goodsInfo);
		}
	}
	
	class OrderGoodsViewHolder extends SimpleViewHolder implements View.OnClickListener {
		public ImageView thumbnailView;
		public TextView nameView;
		public TextView summaryView;
		public TextView priceView;
		public TextView countView;
		public TextView actionView;
		/**
		 * Lets the dialog listeners and callbacks outside this class reach the fragment for
		 * dialogs and toasts.
		 */
		final OrderGoodsListFragment fragment = OrderGoodsListFragment.this;
		
		public OrderGoodsViewHolder(View itemView) {
			super(itemView);
			
			thumbnailView = (ImageView)itemView.findViewById(R.id.iv_thumbnail);
			nameView = (TextView)itemView.findViewById(R.id.tv_name);
			summaryView = (TextView)itemView.findViewById(R.id.tv_summary);
			priceView = (TextView)itemView.findViewById(R.id.tv_price);
			countView = (TextView)itemView.findViewById(R.id.tv_count);
			actionView = (TextView)itemView.findViewById(R.id.btn_action);
			
			actionView.setOnClickListener(this);
		}
		
		private void showShopPicker(OrderGoodsInfo goodsInfo) {
			// Goods with a null or empty shop list get no dialog, so the tap does nothing.
			if(ListUtils.isEmpty(goodsInfo.getShopList()))
				return;
			
			// The names are built in shop-list order, so the index the dialog reports is also an
			// index into getShopList for ShopPickListener.
			String[] shopNames = new String[goodsInfo.getShopList().size()];
			for(int i = 0; i < goodsInfo.getShopList().size(); i++) {
				shopNames[i] = goodsInfo.getShopList().get(i).getName();
			}
			DialogUtils.showListDialog(getActivity(), "请选择要预约的门店", shopNames, new ShopPickListener(this, goodsInfo));
		}
		
		private void confirmReceive(OrderGoodsInfo goodsInfo) {
			// The negative button has no listener and only closes the dialog. Only the positive
			// button sends the receipt, through ReceiveConfirmListener.
			new ThemedAlertDialog.ThemedBuilder(getContext())
				.setTitle("您是否要确认收货？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new ReceiveConfirmListener(this, goodsInfo))
				.create()
				.show();
		}

		@Override
		public void onClick(View v) {

			OrderGoodsInfo goodsInfo = (OrderGoodsInfo)v.getTag();
			
			// A null tag means the row was never bound, so the tap is ignored.
			if(goodsInfo != null) {
				
				switch (goodsInfo.getOrderGoodsState()) {
				case NOT_BOOK:// 预约
					if(orderGroup == OrderGroup.NOT_BOOK) {
						showShopPicker(goodsInfo);
					} else {
						confirmReceive(goodsInfo);
					}
					break;
				case NOT_RECEIVE:// 确认收货
					confirmReceive(goodsInfo);
					break;
				case NOT_GRADE:// 去评价
					GradeCommitUI.start(getActivity(), goodsInfo);
					break;
				// Other states show an empty label and do nothing on tap.
				default:
					break;
				}
			}
		}
	}

	/**
	 * EventBus delivers OrderEvents here on the main thread. Any event with a status, such as
	 * those posted after a successful booking or receipt, reloads from page 1.
	 */
	public void onEventMainThread(OrderEvent event) {
		if(event != null && event.status != null) {
			onBeginRefresh();
		}
	}
	
}
