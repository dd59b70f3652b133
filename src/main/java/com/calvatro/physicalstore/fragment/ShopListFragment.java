/*
 * Shows the list of shops passed in as an argument, with a name and an address in each row.
 * Tapping a row's call icon splits the shop's phone field into numbers and offers them in a list
 * dialog. Picking one dials it through PhoneCallDialogListener. The list has no refresh.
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
import com.veltenor.lykit.util.DialogUtils;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.ShopInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;

import java.util.List;

/**
 * 门店列表，点击拨号图标可选择号码拨打
 */
public class ShopListFragment extends PSListFragment {
	
	/**
	 * Argument key for a Serializable List of ShopInfo. Without arguments, the adapter is left
	 * with no items set.
	 */
	public static String SHOP_INFO_LIST_ARG_KEY = "ArgShopInfoList";
	private List<ShopInfo> shopList;
	private ShopAdapter adapter;

	protected BaseRecyclerAdapter getShopAdapter() {
		return adapter;
	}
	
	/**
	 * The shops come only from the arguments, so pull-to-refresh is turned off.
	 */
	@Override
	public boolean canRefresh() {
		return false;
	}
	
	@Override
	protected RecyclerView.Adapter getAdapter() {
		return getShopAdapter();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onInitData(Bundle savedInstanceState) {
		super.onInitData(savedInstanceState);
		
		adapter = new ShopAdapter(getActivity());
		
		if(getArguments() != null) {
			shopList = (List<ShopInfo>)getArguments().getSerializable(SHOP_INFO_LIST_ARG_KEY);
			adapter.setItems(shopList);
		}
	}
	
	private class ShopAdapter extends BaseRecyclerAdapter {
		
		public ShopAdapter(Context context) {
			super(context);
		}

		@Override
		public void onBindViewHolder(SimpleViewHolder holder, Object object,
				int position) {
			bindShop((ShopViewHolder)holder, (ShopInfo)object, position);
		}

		@Override
		public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater,
				ViewGroup parent, int viewType) {
			return inflateViewHolder(inflater, parent, viewType);
		}

		public ShopViewHolder inflateViewHolder(LayoutInflater inflater,
				ViewGroup parent, int viewType) {
			return new ShopViewHolder(inflater.inflate(R.layout.item_shop, parent, false));
		}

		public void bindShop(ShopViewHolder holder, ShopInfo data, int position) {
			holder.shopNameView.setText(data.getName());
			holder.shopAddressView.setText(data.getAddress());
		}
	}
	
	class ShopViewHolder extends SimpleViewHolder implements View.OnClickListener {
		TextView shopNameView;
		TextView shopAddressView;
		ImageView callView;
		final ShopListFragment fragment = ShopListFragment.this;
		
		public ShopViewHolder(View itemView) {
			super(itemView);
			shopNameView = (TextView)itemView.findViewById(R.id.tv_shop_name);
			shopAddressView = (TextView)itemView.findViewById(R.id.tv_shop_address);
			callView = (ImageView)itemView.findViewById(R.id.iv_call);
			
			callView.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			
			// The layout position maps back to the adapter item that was tapped; a null item is
			// ignored.
			int position = getLayoutPosition();
			ShopInfo info = (ShopInfo) adapter.getItem(position);
			if(info != null) {
				
				// A shop with no phone number gets no dialog.
				if(StringUtils.isEmpty(info.getPhoneNo()))
					return;
				
				// 多个号码以分号分隔
				String[] phoneNumbers = info.getPhoneNo().split(";");
				// Example: a field of a;b gives two entries. The same array goes to the dialog and
				// to the listener, so the tapped index picks the matching number. String.split
				// drops trailing empty entries, so a;b; also gives two.
				DialogUtils.showListDialog(getActivity(), "请选择要拨打的号码", phoneNumbers, new PhoneCallDialogListener(this, phoneNumbers));
			}
		}
	}
}
