/*
 * Payment screen for one order. The OrderInfo from the intent fills the order number and amount
 * labels. The pay button dispatches on the checked radio button to a WeChat or an Alipay request
 * through ApiClient, and each request has its own callback. toPayReq turns the server's WxPayInfo
 * into the WeChat SDK PayReq. A PAY_SUCCESS OrderEvent closes the screen, and PAY_FAILED shows a
 * toast.
 */
package com.calvatro.physicalstore.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.model.WxPayInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.fragment.event.OrderEvent;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;
import com.tencent.mm.sdk.modelpay.PayReq;

public class PayUI extends PSActivity implements View.OnClickListener {


    private TextView orderNumberView;
    private TextView orderPriceView;
    private TextView payPriceView;
    private RadioGroup payGroup;

    /**
     * Read from the intent in onInitData; when the extra is missing it stays null, and both pay
     * methods then return without doing anything.
     */
    private OrderInfo orderInfo;


    private void submitWeixinPay() {
        // Returns without feedback if either the customer or the order is missing; otherwise it
        // asks the server for WeChat pay parameters, and WxPayCallback handles the reply.
        CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
        if (customerInfo == null || orderInfo == null) return;
        showWaitingDialog();
        ApiClient.newInstance().payWxpay(customerInfo.getId(), orderInfo.getId(),
                customerInfo.getKey(), new WxPayCallback(this));
    }

    public static void start(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, PayUI.class);
        intent.putExtra("ArgOrderInfo", orderInfo);
        context.startActivity(intent);
    }

    /**
     * Package-private and static, so other classes in this package can build the request without
     * an activity; each WxPayInfo field maps one to one, and getExtend supplies packageValue.
     */
    static PayReq toPayReq(WxPayInfo info) {
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getExtend();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        return req;
    }

    private void submitAlipayPay() {
        // Has the same guards as submitWeixinPay, but calls payAlipay, and PayOrderCallback
        // receives the reply.
        CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
        if (customerInfo == null || orderInfo == null) return;
        showWaitingDialog();
        ApiClient.newInstance().payAlipay(customerInfo.getId(), orderInfo.getId(),
                customerInfo.getKey(), new PayOrderCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // If no radio button is checked the id is -1, which matches neither case, so the
                // click does nothing.
                switch (payGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_weixin:
                        submitWeixinPay();
                        break;
                    case R.id.rb_alipay:
                        submitAlipayPay();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_pay);
    }

    public void onEventMainThread(OrderEvent event) {
        // PAY_SUCCESS closes the screen; PAY_FAILED keeps it open and shows a toast with the
        // event's orderNo text; other statuses are ignored.
        if (event != null && event.status != null) {
            switch (event.status) {
                case PAY_SUCCESS:
                    finish();
                    break;
                case PAY_FAILED:
                    showToast(event.orderNo);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            orderInfo = (OrderInfo) intent.getSerializableExtra("ArgOrderInfo");
        }
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);

        orderNumberView = (TextView) view.findViewById(R.id.tv_order_number);
        orderPriceView = (TextView) view.findViewById(R.id.tv_order_price);
        payPriceView = (TextView) view.findViewById(R.id.tv_pay_price);
        payGroup = (RadioGroup) view.findViewById(R.id.rg_pay);

        findViewById(R.id.btn_pay).setOnClickListener(this);
        // Both price labels show the same getMoney value through different format strings; without
        // an order they keep their layout text.
        if (orderInfo != null) {
            orderNumberView.setText(getString(R.string.order_number_format, orderInfo.getCode()));
            orderPriceView.setText(getString(R.string.order_pay_price_format, PriceHelper.parsePrice(orderInfo.getMoney())));
            payPriceView.setText(getString(R.string.order_pay_format, PriceHelper.parsePrice(orderInfo.getMoney())));
        }
    }
}
