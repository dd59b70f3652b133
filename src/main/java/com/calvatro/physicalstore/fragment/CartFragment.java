/*
 * Shows the signed-in customer's cart as a paged list and reacts to CartEvent messages on the
 * EventBus. These can check or uncheck every item, delete the checked items after a confirmation
 * dialog, or turn the checked items into an order confirmation screen. The fragment registers on
 * the bus in onCreate and unregisters in onDestroy. Refresh loads page 1, ten items at a time, and
 * load-more requests the next page only while pageInfo reports one. Each row's checkbox updates
 * its item's check flag and posts a PageRequest with the counts and the total. The row's plus and
 * minus buttons send a quantity change of one to customerCartAdd.
 */
package com.calvatro.physicalstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.veltenor.lykit.widget.ThemedAlertDialog;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.CartInfo;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.fragment.event.CartEvent;
import com.calvatro.physicalstore.fragment.event.PageRequest;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.order.OrderConfirmUI;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends PSListFragment {

    CartAdapter adapter;
    PageInfo<CartInfo> pageInfo;

    /**
     * Marks every loaded item as checked and redraws the list. Nothing happens when there is no
     * adapter or the list is empty. No PageRequest is posted here; the totals change only through
     * the checkbox listener when the rows are rebound.
     */
    private void checkAll() {
        List<CartInfo> items;
        if (adapter != null && !ListUtils.isEmpty((items = adapter.getItems()))) {
            for (CartInfo item : items) {
                item.setCheck(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void uncheckAll() {
        List<CartInfo> items;
        if (adapter != null && !ListUtils.isEmpty((items = adapter.getItems()))) {
            for (CartInfo item : items) {
                item.setCheck(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects the checked items. The confirmation dialog hands this list and the fragment to
     * DeleteConfirmListener, and the cancel button only closes the dialog.
     */
    private void confirmDelete() {
        List<CartInfo> willDelete = new ArrayList<>(0);
        for (CartInfo item : adapter.getItems()) {
            if (item.isCheck()) {
                willDelete.add(item);
            }
        }
        if (ListUtils.isEmpty(willDelete)) {
            showToast("您还没有选择任何商品哦");
        } else {
            new ThemedAlertDialog.ThemedBuilder(getActivity())
                    .setMessage("确认要删除宝贝吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DeleteConfirmListener(this, willDelete))
                    .create()
                    .show();
        }
    }

    /**
     * Builds one OrderGoodsInfo per checked item, copying its goods id, name, price and quantity.
     * The order screen opens only when at least one item is checked.
     */
    private void settle() {
        List<OrderGoodsInfo> orderGoodsList = new ArrayList<>(0);
        for (CartInfo item : adapter.getItems()) {
            if (item.isCheck()) {
                OrderGoodsInfo orderGoodsItem = new OrderGoodsInfo();
                orderGoodsItem.setGoodsId(item.getGoodsId());
                orderGoodsItem.setName(item.getName());
                orderGoodsItem.setPrice(item.getPrice());
                orderGoodsItem.setQuantity(item.getQuantity());
                orderGoodsList.add(orderGoodsItem);
            }
        }
        if (ListUtils.isEmpty(orderGoodsList)) {
            showToast("您还没有选择任何商品哦");
        } else {
            OrderConfirmUI.start(getActivity(), orderGoodsList, false);
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted CartEvent, because of the
     * onEventMainThread name and the register call in onCreate. A null event and unknown actions
     * are ignored.
     */
    public void onEventMainThread(CartEvent ev) {
        if (ev != null) {
            switch (ev.action) {
                case CHECK_ALL:
                    this.checkAll();
                    break;
                case UNCHECK_ALL:
                    this.uncheckAll();
                    break;
                case DELETE:
                    this.confirmDelete();
                    break;
                case SETTLEMENT:
                    this.settle();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps CartEvents arriving for the
        // fragment's whole lifetime, not only while it is visible.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // This adapter is what getAdapter hands to the base list. The cart actions above read
        // their items from it.
        adapter = new CartAdapter(getActivity());
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        showWaitingDialog();
        // The first load reuses the refresh path, so it always starts from page 1.
        onBeginRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return getCartAdapter();
    }

    protected BaseRecyclerAdapter getCartAdapter() {
        return adapter;
    }

    @Override
    public void onBeginRefresh() {
        CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
        // Refresh always asks for page 1 with 10 items per page, and the results go to
        // CartListCallback.
        ApiClient.newInstance().customerCartList(customerInfo.getId(), 1, 10, customerInfo.getKey(), new CartListCallback(this));
    }

    @Override
    public boolean onBeginLoadMore() {
        CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
        // Requests currentPage + 1; for example, after page 2 it asks for page 3. It returns false
        // and starts nothing when there is no customer, no pageInfo yet, or no next page.
        if (customerInfo != null && pageInfo != null && pageInfo.isHasNextPage()) {
            ApiClient.newInstance().customerCartList(customerInfo.getId(), pageInfo.getCurrentPage() + 1, 10, customerInfo.getKey(), new CartMoreCallback(this));
            return true;
        }
        return false;
    }

    @Override
    public boolean canLoadMore() {
        // Always true. Whether more is actually fetched is decided by onBeginLoadMore.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    // Posts the item count, checked count and checked total price
    static void postCheckedEvent(List<CartInfo> items) {
        // Only checked items add to the count and the price, while totalCount counts every item.
        // For example, a checked 2 x 1500 plus a checked 1 x 300 gives a totalPrice of 3300 and a
        // count of 2, summed in int.
        int totalCount = 0, chequedCount = 0, totalPrice = 0;
        for (CartInfo item : items) {
            if (item.isCheck()) {
                totalPrice += item.getQuantity() * item.getPrice();
                chequedCount++;
            }
        }
        totalCount = ListUtils.size(items);
        de.greenrobot.event.EventBus.getDefault().post(new PageRequest(totalCount, chequedCount, totalPrice));
    }

    class CartAdapter extends BaseRecyclerAdapter<CartInfo, CartViewHolder> {

        public CartAdapter(Context context) {
            super(context);
        }

        public CartViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int position) {
            return new CartViewHolder(layoutInflater.inflate(R.layout.item_cart, viewGroup, false));
        }

        public void bindItem(CartViewHolder holder, CartInfo item, int position) {
            holder.nameView.setText(item.getName());
            holder.summaryView.setText(item.getSummary());
            holder.priceView.setText(getString(R.string.common_price_symbol_format, PriceHelper.parsePrice(item.getPrice())));
            // setChecked fires onCheckedChanged whenever the state differs from the recycled
            // checkbox's state. That listener writes the value back to the item and posts a fresh
            // PageRequest, which is how checkAll and uncheckAll update the totals.
            holder.checkBox.setChecked(item.isCheck());
            holder.countView.setText(String.valueOf(item.getQuantity()));
            // The thumbnail is resized to the thumbnail_cart dimension on both sides. icon_default
            // shows while loading and on failure.
            Picasso.with(getContext()).load(item.getImgUrl()).placeholder(R.drawable.icon_default).error(R.drawable.icon_default).resizeDimen(R.dimen.thumbnail_cart, R.dimen.thumbnail_cart).into(holder.thumbnail);
        }

        @Override
        public void onBindViewHolder(CartViewHolder holder, CartInfo item, int position) {
            bindItem(holder, item, position);
        }

        @Override
        public CartViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int position) {
            return createItemViewHolder(layoutInflater, viewGroup, position);
        }
    }

    /**
     * An inner class rather than a static one, so it reaches the fragment's adapter, showToast and
     * customer lookups directly.
     */
    class CartViewHolder extends SimpleViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        public ImageView thumbnail;
        public TextView nameView;
        public TextView summaryView;
        public TextView priceView;
        private CheckBox checkBox;
        private TextView reduceButton;
        private TextView plusButton;
        private TextView countView;
        /**
         * Lets QuantityUpdateCallback reach the list and its toasts.
         */
        final CartFragment cartFragment = CartFragment.this;

        public CartViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            reduceButton = (TextView) itemView.findViewById(R.id.btn_reduce);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            plusButton = (TextView) itemView.findViewById(R.id.btn_plus);

            // The listeners are set once per holder, and holders are reused across items. Each
            // handler therefore looks up the current item by layout position when it fires.
            checkBox.setOnCheckedChangeListener(this);
            plusButton.setOnClickListener(this);
            reduceButton.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A null item is skipped, but the totals are still recomputed over the whole list and
            // posted.
            int position = this.getLayoutPosition();
            CartInfo item = adapter.getItem(position);
            if (item != null) {
                item.setCheck(isChecked);
            }
            postCheckedEvent(adapter.getItems());
        }

        @Override
        public void onClick(View v) {
            int position = this.getLayoutPosition();
            CartInfo item = adapter.getItem(position);
            if (item != null) {
                int quantityChange;
                switch (v.getId()) {
                    case R.id.btn_reduce:
                        // quantityChange is a change of -1 sent to customerCartAdd, not the new
                        // total. It is sent only while the quantity would stay above zero, so a
                        // quantity of 1 cannot drop to 0 here.
                        if ((quantityChange = -1) + item.getQuantity() > 0) {
                            CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
                            ApiClient.newInstance().customerCartAdd(
                                    customerInfo.getId(),
                                    item.getGoodsId(),
                                    quantityChange,
                                    customerInfo.getKey(),
                                    new QuantityUpdateCallback(this, item, quantityChange)
                            );
                        } else {
                            showToast("受不了了，宝贝不能再减少了");
                        }
                        break;

                    case R.id.btn_plus:
                        // Plus always sends a change of +1, and no upper limit is checked here.
                        quantityChange = +1;
                        CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
                        ApiClient.newInstance().customerCartAdd(
                                customerInfo.getId(),
                                item.getGoodsId(),
                                quantityChange,
                                customerInfo.getKey(),
                                new QuantityUpdateCallback(this, item, quantityChange)
                        );

                    default:
                        break;
                }
            }
        }
    }
}
