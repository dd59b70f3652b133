/*
 * Confirms an order before payment. The goods list and a can-modify-count flag arrive in the
 * intent and are passed unchanged as arguments to OrderConfirmFragment, while this activity shows
 * the totals and the commit button. An OrderGoodsChangedEvent that reaches onEventMainThread
 * refreshes the totals and goodsList, and submitOrder sends that latest list to ApiClient.orderAdd
 * after checking the customer's delivery details. A PAY_SUCCESS OrderEvent closes the screen.
 */
package com.calvatro.physicalstore.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.util.StringUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.fragment.OrderConfirmFragment;
import com.calvatro.physicalstore.fragment.event.OrderEvent;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.order.event.OrderGoodsChangedEvent;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmUI extends PSActivity implements View.OnClickListener {


    private TextView priceView;
    private TextView countView;

    /**
     * Filled only from OrderGoodsChangedEvent, never from the intent, so it stays null until such
     * an event arrives.
     */
    private List<OrderGoodsInfo> goodsList;
    /**
     * Built in onInitData and handed to the fragment in onInitView; it stays null if the intent
     * was null.
     */
    private Bundle arguments;

    private void submitOrder() {
        // Does nothing when AccountManager has no customer; phone, name and address must all be
        // non-empty, otherwise a toast asks for delivery info.
        CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
        if (customerInfo != null) {
            if (StringUtils.isEmpty(customerInfo.getPhoneNo()) ||
                    StringUtils.isEmpty(customerInfo.getName()) ||
                    StringUtils.isEmpty(customerInfo.getAddress())) {
                showToast("请填写你的收货信息");
            } else {
                showWaitingDialog("正在提交订单...");
                // The request carries the customer id and key with the goods;
                // OrderConfirmCallback, bound to this activity, receives the reply.
                ApiClient.newInstance().orderAdd(customerInfo.getId(), goodsList,
                        customerInfo.getKey(), new OrderConfirmCallback(this));
            }
        }
    }

    public static void start(Context context, List<OrderGoodsInfo> goods, boolean canModifyCount) {
        Intent intent = new Intent(context, OrderConfirmUI.class);
        // The cast selects the Serializable overload of putExtra; a List implementation that is
        // not Serializable fails here with ClassCastException.
        intent.putExtra("ArgGoodsConfirm", (Serializable) goods);
        intent.putExtra("ArgCanModifyCount", canModifyCount);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_order_confirm);
    }

    public void onEventMainThread(OrderEvent event) {
        // Only PAY_SUCCESS closes this screen; null events, null statuses and other statuses are
        // ignored.
        if (event != null && event.status != null) {
            switch (event.status) {
                case PAY_SUCCESS:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(OrderGoodsChangedEvent event) {
        // Empty or null lists are ignored, so the previous totals stay. Count sums the quantities,
        // and price sums price times quantity before PriceHelper formats it; for example 1500 x 2
        // plus 300 x 1 gives count 3 and price 3300.
        if (event != null && !ListUtils.isEmpty(event.goods)) {
            goodsList = event.goods;
            int price = 0;
            int count = 0;
            for (OrderGoodsInfo goodsInfo : goodsList) {
                count += goodsInfo.getQuantity();
                price += goodsInfo.getPrice() * goodsInfo.getQuantity();
            }
            countView.setText(getString(R.string.order_goods_count_format, count));
            priceView.setText(getString(R.string.common_price_symbol_format, PriceHelper.parsePrice(price)));
        }
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            // Copies both extras into a Bundle under the same keys; a missing flag defaults to
            // false.
            arguments = new Bundle();
            arguments.putSerializable("ArgGoodsConfirm", intent.getSerializableExtra("ArgGoodsConfirm"));
            arguments.putBoolean("ArgCanModifyCount", intent.getBooleanExtra("ArgCanModifyCount", false));
        }
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);

        priceView = (TextView) view.findViewById(R.id.tv_price);
        countView = (TextView) view.findViewById(R.id.tv_count);

        // The fragment goes into the fragment_order_confirm container, tagged with its class name,
        // and reads the goods list and flag from these arguments.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_order_confirm,
                Fragment.instantiate(getContext(), OrderConfirmFragment.class.getName(), arguments), OrderConfirmFragment.class.getName()).commit();
        this.findViewById(R.id.btn_commit).setOnClickListener(this);
    }

}
