/*
 * Shows one customer's orders for a given OrderGroup as grouped rows: a header with the order
 * number and state, one row per goods item, and a footer with the amount and a pay or refund
 * button. Orders are fetched through ApiClient.orderList in pages of 10. onLoadData shows a
 * waiting dialog and starts a refresh, which asks for page 1, while load-more asks for the page
 * after pageInfo's current one. OrderListRefreshCallback and OrderListLoadMoreCallback write the
 * results back into the package-visible pageInfo and adapter fields, replacing the groups on
 * refresh and appending them on load-more. An OrderEvent with a status triggers a new refresh.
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

import com.veltenor.lykit.base.BaseGroupAdapter;
import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.OrderGroup;
import com.calvatro.physicalstore.common.enums.OrderState;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.ui.PSListFragment;
import com.calvatro.physicalstore.fragment.event.OrderEvent;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.order.PayUI;
import com.calvatro.physicalstore.order.RefundResonUI;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderListFragment extends PSListFragment {

    @Override
    public boolean canLoadMore() {
        // Load-more is always offered; onBeginLoadMore decides whether a request really goes out.
        return true;
    }

    @Override
    public boolean onBeginLoadMore() {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        // Sends nothing and returns false when AccountManager has no customer, no page has loaded
        // yet, or the last page has no next one; after page 2 with a next page, it asks for page
        // 3.
        if (customer != null && pageInfo != null && pageInfo.isHasNextPage()) {
            // Same page size of 10 as the refresh request, so page numbers line up.
            ApiClient.newInstance().orderList(customer.getId(), orderGroup, pageInfo.getCurrentPage() + 1, 10, customer.getKey(), new OrderListLoadMoreCallback(this));
            return true;
        }
        return false;
    }

    /**
     * Read from the "ArgOrderGroup" argument in onInitData; it stays null when there are no
     * arguments and is passed to orderList as it is.
     */
    private OrderGroup orderGroup;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so pageInfo and the adapter's groups, across configuration
        // changes; onCreate and onDestroy then run once per instance, keeping the EventBus
        // register and unregister paired.
        setRetainInstance(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread by EventBus; any OrderEvent with a non-null status reloads from
     * page 1, and the status value itself is not read.
     */
    public void onEventMainThread(OrderEvent event) {
        if (event != null && event.status != null) {
            onBeginRefresh();
        }
    }

    /**
     * Holds the last page answered by the server; null until the first successful response,
     * written by both callbacks and read by onBeginLoadMore for the page number and whether a next
     * page exists.
     */
    PageInfo<OrderInfo> pageInfo;
    /**
     * Package-visible so the callbacks can replace or append the groups.
     */
    OrderGroupAdapter adapter;

    /**
     * Always restarts at page 1. OrderListRefreshCallback then replaces the groups and pageInfo.
     * With no customer nothing is asked, and the waiting dialog and the spinner end.
     */
    @Override
    public void onBeginRefresh() {
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer == null) {
            dismissWaitingDialog();
            if (getRefreshHelper() != null) {
                getRefreshHelper().refreshLayout.endRefreshing();
            }
            return;
        }
        // Page 1, 10 orders per page; the callback ends the waiting dialog and the spinner.
        ApiClient.newInstance().orderList(customer.getId(), orderGroup, 1, 10, customer.getKey(), new OrderListRefreshCallback(this));
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        if (getArguments() != null) {
            // Cast from a serializable argument, so the "ArgOrderGroup" extra must hold an
            // OrderGroup.
            orderGroup = (OrderGroup) getArguments().getSerializable("ArgOrderGroup");
        }
        adapter = new OrderGroupAdapter(getActivity());
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        // Adds a top padding of 10dp, converted to pixels for the screen density, above the first
        // order.
        getRecyclerViewHelper().recyclerView.setPadding(0, (int) DensityUtils.dpToPx(getActivity(), 10), 0, 0);
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        // The dialog is shown before the first request and dismissed by OrderListRefreshCallback
        // or by the no-customer branch of onBeginRefresh.
        showWaitingDialog();
        onBeginRefresh();
    }

    class OrderGroupAdapter extends BaseGroupAdapter {

        public OrderGroupAdapter(Context context) {
            super(context);
        }

        @Override
        protected boolean isHeader(int groupPosition) {
            // Every order gets a header row with its number and state.
            return true;
        }

        /**
         * Every order gets a footer row with its amount and the pay or refund button.
         */
        @Override
        protected boolean isFooter(int groupPosition) {
            return true;
        }

        @Override
        protected List<OrderGoodsInfo> getChildren(int groupPosition) {
            // The children of an order are its goods list; null when no group is found at that
            // position.
            OrderInfo group = (OrderInfo) getGroup(groupPosition);
            if (group != null) {
                return group.getGoodsList();
            }
            return null;
        }

        /**
         * These typed factories back the creation hooks, so each kind of row is built in one
         * place.
         */
        protected OrderHeaderViewHolder createOrderHeaderHolder(ViewGroup parent, int viewType) {
            return new OrderHeaderViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_order_group_header, parent, false));
        }

        protected OrderFooterViewHolder createOrderFooterHolder(ViewGroup parent, int viewType) {
            return new OrderFooterViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_order_group_footer, parent, false));
        }

        protected OrderGoodsViewHolder createGoodsHolder(ViewGroup parent, int viewType) {
            return new OrderGoodsViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_order_group_item, parent, false));
        }

        @Override
        protected SimpleViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
            return createOrderHeaderHolder(parent, viewType);
        }

        @Override
        protected SimpleViewHolder createFooterHolder(ViewGroup parent, int viewType) {
            return createOrderFooterHolder(parent, viewType);
        }

        @Override
        protected SimpleViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return createGoodsHolder(parent, viewType);
        }

        @Override
        protected void bindHeader(SimpleViewHolder holder, int groupPosition, Object data) {
            // These casts hold because createHeaderHolder, createFooterHolder and createItemHolder
            // return the matching typed holders.
            bindHeader((OrderHeaderViewHolder) holder, groupPosition, (OrderInfo) data);
        }

        @Override
        protected void bindChild(SimpleViewHolder holder, int groupPosition, int childPosition, Object data) {
            bindGoods((OrderGoodsViewHolder) holder, groupPosition, childPosition, (OrderGoodsInfo) data);
        }

        @Override
        protected void bindFooter(SimpleViewHolder holder, int groupPosition, Object data) {
            bindFooter((OrderFooterViewHolder) holder, groupPosition, (OrderInfo) data);
        }

        protected void bindHeader(OrderHeaderViewHolder holder, int groupPosition, OrderInfo group) {
            if (group != null) {
                holder.numberView.setText(getString(R.string.order_number_format, group.getCode()));
                holder.stateView.setText(OrderState.toFriendlyString(group.getState()));
            }
        }

        protected void bindFooter(OrderFooterViewHolder holder, int groupPosition, OrderInfo group) {
            if (group != null) {
                holder.priceView.setText(getString(R.string.order_price_format, PriceHelper.parsePrice(group.getMoney())));
                // A null state hides the button; NOT_PAY shows the pay label, PAY the refund
                // label, and every other state hides it.
                if (group.getState() == null) {
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    switch (group.getState()) {
                        case NOT_PAY:
                            holder.actionButton.setText("支付");
                            break;
                        case PAY:
                            holder.actionButton.setText("退款");
                            break;
                        default:
                            holder.actionButton.setVisibility(View.GONE);
                            break;
                    }
                }
                // The order is stored as the button's tag so a click acts on the order this row
                // was last bound to, even after the holder is recycled.
                holder.actionButton.setTag(group);
            }
        }

        protected void bindGoods(OrderGoodsViewHolder holder, int groupPosition, int childPosition, OrderGoodsInfo child) {
            if (child != null) {
                holder.nameView.setText(child.getName());
                // The quantity is shown after an "x", so 2 reads as x2.
                holder.countView.setText("x" + child.getQuantity());
                holder.summaryView.setText(child.getSummary());
                holder.priceView.setText(getString(R.string.common_price_symbol_format, PriceHelper.parsePrice(child.getPrice())));
                // Loads the thumbnail at the thumbnail_order size in both dimensions,
                // centre-cropped, showing icon_default while loading and on error; into() on a
                // recycled ImageView replaces any earlier request for it.
                Picasso.with(getContext()).load(child.getImgUrl()).placeholder(R.drawable.icon_default).error(R.drawable.icon_default).resizeDimen(R.dimen.thumbnail_order, R.dimen.thumbnail_order).centerCrop().into(holder.thumbnailView);
            }
        }
    }

    private class OrderGoodsViewHolder extends SimpleViewHolder {
        TextView nameView, countView, summaryView, priceView;
        ImageView thumbnailView;

        public OrderGoodsViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    private class OrderFooterViewHolder extends SimpleViewHolder implements View.OnClickListener {
        private TextView priceView, actionButton;

        public OrderFooterViewHolder(View itemView) {
            super(itemView);
            priceView = (TextView) itemView.findViewById(R.id.tv_order_price);
            actionButton = (TextView) itemView.findViewById(R.id.btn_action);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the tag set by bindFooter: NOT_PAY opens payment with the whole order, PAY
            // opens the refund-reason screen with only the order id, and any other state does
            // nothing.
            OrderInfo order = (OrderInfo) v.getTag();
            if (order != null && order.getState() != null) {
                switch (order.getState()) {
                    case NOT_PAY:
                        PayUI.start(getActivity(), order);
                        break;
                    case PAY:
                        RefundResonUI.start(getActivity() ,order.getId());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private class OrderHeaderViewHolder extends SimpleViewHolder {
        private TextView numberView, stateView;

        public OrderHeaderViewHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.tv_order_number);
            stateView = (TextView) itemView.findViewById(R.id.tv_order_state);
        }
    }
}
