/*
 * Lists the logged-in customer's orders of one OrderGroup, ten per page, and gives each row an
 * action button chosen by the state of its first goods entry. start passes the group as an intent
 * extra; onInitData reads it and builds the adapter that getAdapter returns. onBeginRefresh
 * replaces the rows with page 1 and onBeginLoadMore appends the next page, both through the shared
 * pageInfo and adapter. Taps on a row lead to payment, grading, a refund reason or a
 * confirm-service dialog, and OrderEvents for payment, grading or refund reload the list.
 */
package com.calvatro.physicalstore.customer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.veltenor.lykit.widget.ThemedAlertDialog;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.enums.OrderGroup;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.common.ui.PSListActvity;
import com.calvatro.physicalstore.fragment.event.OrderEvent;
import com.calvatro.physicalstore.login.LoginUI;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.order.GradeCommitUI;
import com.calvatro.physicalstore.order.PayUI;
import com.calvatro.physicalstore.order.RefundResonUI;

public class MyVisitUI extends PSListActvity {
    /**
     * Null when the intent lacks the extra; it is passed as is to orderList, and only the refund
     * group changes the title, menu and row actions.
     */
    private OrderGroup orderGroup;
    /**
     * Created in onInitData; the refresh callback replaces its items and the load-more callback
     * appends to them.
     */
    OrderItemAdapter adapter;

    /**
     * Last page the server returned; it stays null until a refresh succeeds, and until then
     * onBeginLoadMore starts no request.
     */
    PageInfo<OrderInfo> pageInfo;

    /**
     * Opens the list only for a logged-in account; otherwise it opens login and the requested
     * group is not kept.
     */
    public static void start(Context context, OrderGroup group) {
        if (AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, MyVisitUI.class);
            // The group travels as a serializable extra under the same key onInitData reads back.
            intent.putExtra("ArgOrderGroup", group);
            context.startActivity(intent);
        } else {
            LoginUI.launch(context);
        }
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);

        // A missing extra leaves orderGroup null.
        if (intent != null) {
            orderGroup = (OrderGroup) intent.getSerializableExtra("ArgOrderGroup");
        }

        // getAdapter hands this instance to the list, so it is null until this runs.
        adapter = new OrderItemAdapter(getContext());
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);

        // Only the refund group sets its own title; other groups keep the current title.
        if (OrderGroup.VISITE_REFUND.equals(orderGroup)) {
            setTitle(R.string.me_order_refund);
        }
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        // The waiting dialog shown here is dismissed in the refresh callback.
        showWaitingDialog();
        onBeginRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Always true; whether another page exists is decided in onBeginLoadMore from pageInfo.
     */
    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public void onBeginRefresh() {
        // With no customer no request is sent, and the list, empty view and refresh indicator stay
        // as they were.
        CustomerInfo customer = AccountManager.getInstance().getCustomer();
        if (customer != null) {
            // Always asks for page 1 with 10 rows, so a refresh also resets paging.
            ApiClient.newInstance().orderList(customer.getId(), orderGroup,
                    1, 10, customer.getKey(), new ApiPageCallback<OrderInfo>() {

                        @Override
                        public void success(ApiState state, String msg,
                                            PageInfo<OrderInfo> result) {
                            // On success the adapter takes the new rows in place of the old ones;
                            // on failure the old rows stay and the server message is shown as a
                            // toast.
                            if (state == ApiState.SUCCESS) {
                                pageInfo = result;
                                adapter.setItems(pageInfo.getRows());
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(msg);
                            }

                            // The waiting dialog, empty view and refresh indicator are updated
                            // whether or not the call succeeded; each helper is null-checked
                            // before use.
                            dismissWaitingDialog();

                            if (getEmptyViewHelper() != null) {
                                getEmptyViewHelper().showEmpty(adapter.isEmpty());
                                getEmptyViewHelper().setReason("还没有相关订单T.T");
                            }
                            if (getRefreshHelper() != null) {
                                getRefreshHelper().refreshLayout.endRefreshing();
                            }
                        }

                    });
        }
    }

    @Override
    public boolean onBeginLoadMore() {
        // The return value reports whether a request was started: false before the first
        // successful refresh or once the last page has arrived.
        if (pageInfo != null && pageInfo.isHasNextPage()) {
            CustomerInfo customer = AccountManager.getInstance().getCustomer();
            // Requests the page after the one held, so after page 2 of 10 rows it asks for page 3.
            ApiClient.newInstance().orderList(customer.getId(), orderGroup,
                    pageInfo.getCurrentPage() + 1, 10, customer.getKey(),
                    new ApiPageCallback<OrderInfo>() {

                        @Override
                        public void success(ApiState state, String msg,
                                            PageInfo<OrderInfo> result) {
                            if (state == ApiState.SUCCESS) {
                                // pageInfo moves to the new page so the next call advances again;
                                // its rows are appended to the adapter's existing list, which
                                // therefore has to accept addAll.
                                pageInfo = result;
                                if (adapter != null
                                        && adapter.getItems() != null) {
                                    adapter.getItems().addAll(
                                            pageInfo.getRows());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // The load-more indicator ends on success and on failure; a failed
                            // page shows no message.
                            if (getRefreshHelper() != null) {
                                getRefreshHelper().refreshLayout.endLoadingMore();
                            }
                        }

                    });

            return true;
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The refund list shows no menu, so the refund item can't open a refund list on top of
        // itself.
        if (!OrderGroup.VISITE_REFUND.equals(orderGroup)) {
            getMenuInflater().inflate(R.menu.menu_my_visit, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refund:
                // Opens another screen of this class for the refund group; the current screen
                // stays behind it.
                MyVisitUI.start(getContext(), OrderGroup.VISITE_REFUND);
                break;
        }
        // Every item, the refund item included, still goes to the base handler.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OrderEvent event) {
        if (event != null && event.status != null) {
            switch (event.status) {
                case PAY_SUCCESS:
                case GRADE:
                case REFUND:
                    onBeginRefresh();
                    break;
            }
        }
    }

    /**
     * Binds OrderInfo rows to item_my_visit views; onCreateViewHolder and onBindViewHolder only
     * cast and forward to inflateItem and bindItem.
     */
    class OrderItemAdapter extends BaseRecyclerAdapter {

        public OrderItemAdapter(Context context) {
            super(context);
        }

        public OrderItemViewHolder inflateItem(LayoutInflater inflater,
                                               ViewGroup container, int type) {
            View itemView = inflater.inflate(R.layout.item_my_visit, container, false);
            return new OrderItemViewHolder(itemView);
        }

        /**
         * A row shows only the order's code and the first goods entry's image, name, price and
         * date, even when the order holds several goods.
         */
        public void bindItem(OrderItemViewHolder holder, OrderInfo item, int position) {
            // The tag carries the order so that onClick can read it back from the clicked view. An
            // order with an empty goods list leaves the row's other views untouched.
            holder.actionButton.setTag(item);
            OrderGoodsInfo goodsInfo = ListUtils.getItem(item.getGoodsList(), 0);
            if (goodsInfo != null && item != null) {
                // An empty image URL loads the default icon directly; otherwise the default also
                // covers loading and failure, and the image is scaled and center-cropped to fill
                // the thumbnail.
                if (StringUtils.isEmpty(goodsInfo.getImgUrl())) {
                    Picasso.with(getContext()).load(R.drawable.icon_default).into(
                            holder.thumbnail);
                } else {
                    Picasso.with(getContext())
                            .load(goodsInfo.getImgUrl())
                            .placeholder(R.drawable.icon_default)
                            .error(R.drawable.icon_default)
                            .fit().centerCrop().into(holder.thumbnail);
                }

                holder.orderNumber.setText(getString(R.string.order_number_format, item.getCode()));
                holder.name.setText(goodsInfo.getName());
                // The raw price goes through PriceHelper.parsePrice before it is put into the
                // currency-symbol format string.
                holder.price.setText(getString(R.string.common_price_symbol_format, PriceHelper.parsePrice(goodsInfo.getPrice())));
                holder.time.setText(getString(R.string.order_visite_date_format, goodsInfo.getWaybillDate()));

                // fg picks the button style: nonzero gives white text on the tab-bar action
                // background, zero gives normal-colored text on a transparent background.
                int fg = 0;
                String actionText = "";

                // In the refund group every row shows the refund label as a filled button,
                // whatever the goods state.
                if (OrderGroup.VISITE_REFUND.equals(orderGroup)) {
                    fg = 1;
                    actionText = "退款";
                } else if (goodsInfo.getOrderGoodsState() != null) {
                    // States not listed here, or no state, keep fg 0 and an empty label.
                    switch (goodsInfo.getOrderGoodsState()) {
                        case NOT_PAY:
                            fg = 1;
                            actionText = "支付";
                            break;
                        case NOT_BOOK:
                            fg = 1;
                            actionText = "完成服务";
                            break;
                        case REFUNDED:
                            fg = 0;
                            actionText = "已退款";
                            break;
                        case REFUNDING:
                            fg = 0;
                            actionText = "退款中";
                            break;
                        case CANCELED:
                            fg = 0;
                            actionText = "已撤单";
                            break;
                        case GRADED:
                            fg = 0;
                            actionText = "已评价";
                            break;
                        case NOT_GRADE:
                            fg = 1;
                            actionText = "评价";
                            break;
                    }
                }

                // Text, color and background are all set on each bind so a recycled holder does
                // not keep the previous row's look.
                holder.actionButton.setText(actionText);
                if (fg != 0) {
                    holder.actionButton.setTextColor(getColor(android.R.color.white));
                    holder.actionButton.setBackgroundResource(R.drawable.tabbar_action_selector);
                } else {
                    holder.actionButton.setTextColor(getColor(R.color.tabbar_action_normal));
                    holder.actionButton.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, Object item, int position) {
            bindItem((OrderItemViewHolder) holder, (OrderInfo) item, position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater,
                                                   ViewGroup container, int type) {
            return inflateItem(inflater, container, type);
        }

    }

    /**
     * Holds one row's views and handles taps on its action button, reading the order back from the
     * button's tag.
     */
    class OrderItemViewHolder extends SimpleViewHolder implements
            View.OnClickListener {

        private ImageView thumbnail;

        private TextView orderNumber;
        private TextView name;
        private TextView price;
        private TextView time;
        private TextView actionButton;

        public OrderItemViewHolder(View convertView) {
            super(convertView);
            thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
            orderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
            name = (TextView) convertView.findViewById(R.id.tv_name);
            price = (TextView) convertView.findViewById(R.id.tv_price);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            actionButton = (TextView) convertView.findViewById(R.id.btn_action);
            // The holder itself is the click listener, so it is registered once when the holder is
            // created, not on every bind.
            actionButton.setOnClickListener(this);
        }

        /**
         * Asks for confirmation, then calls orderGoodsReceive for the given goods id; the waiting
         * dialog is dismissed with the server message, and only a success reloads the list from
         * page 1.
         */
        private void showConfirmDialog(final long orderGoodsId) {
            final String title = "确认服务已经完成？";
            new ThemedAlertDialog.ThemedBuilder(MyVisitUI.this.getContext())
                    .setTitle(title)
                    .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CustomerInfo customer = AccountManager.getInstance().getCustomer();
                            // Without a customer, confirming sends no request.
                            if (customer != null) {
                                showWaitingDialog("正在完成服务...");
                                ApiClient.newInstance().orderGoodsReceive(customer.getId(), orderGoodsId, customer.getKey(),
                                        new ApiCallback() {

                                            @Override
                                            public void success(ApiState state, String msg) {
                                                dismissWaitingDialog(msg);
                                                if (state == ApiState.SUCCESS) {
                                                    onBeginRefresh();
                                                }
                                            }

                                        });
                            }
                        }
                    }).create()
                    .show();
        }

        @Override
        public void onClick(View v) {
            // The tag is the order set by bindItem; a null tag means the row was never bound.
            OrderInfo orderInfo = (OrderInfo) v.getTag();
            if (orderInfo != null) {
                OrderGoodsInfo goodsInfo = ListUtils.getItem(orderInfo.getGoodsList(), 0);
                // If the first goods entry has no state, the tap does nothing, in the refund group
                // too.
                if (goodsInfo != null && goodsInfo.getOrderGoodsState() != null) {
                    if (OrderGroup.VISITE_REFUND.equals(orderGroup)) {
                        // In the refund group the tap opens the refund-reason screen with the
                        // order's id.
                        RefundResonUI.start(MyVisitUI.this.getContext(), orderInfo.getId());
                    } else {
                        // Only NOT_PAY, NOT_BOOK and NOT_GRADE act, the same states bindItem shows
                        // as filled buttons; other states ignore the tap.
                        switch (goodsInfo.getOrderGoodsState()) {
                            case NOT_PAY:
                                // Payment takes the whole order, while grading and the
                                // confirm-service call use only the first goods entry.
                                PayUI.start(MyVisitUI.this.getContext(), orderInfo);
                                break;
                            case NOT_BOOK:
                                showConfirmDialog(goodsInfo.getId());
                                break;
                            case NOT_GRADE:
                                GradeCommitUI.start(MyVisitUI.this.getContext(), goodsInfo);
                                break;
                        }
                    }
                }
            }
        }

    }

}
