/*
 * Confirms a home-service order for one goods item: it shows the item's name and price and the
 * customer's name, phone and address, lets the user pick a service time, and submits the order.
 * The picked time lives only as the text of timeView, which DatePickedCallback writes and
 * submitOrder reads back. Submitting shows a waiting dialog and sends a one-item order whose reply
 * VisitOrderCallback handles by opening PayUI; the screen closes itself when a PAY_SUCCESS
 * OrderEvent arrives and rebinds the address block when a customer MODIFY event arrives.
 */
package com.calvatro.physicalstore.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.PriceHelper;
import com.calvatro.physicalstore.common.model.CustomerInfo;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.customer.EditProfileUI;
import com.calvatro.physicalstore.fragment.event.OrderEvent;
import com.calvatro.physicalstore.main.ApiClient;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.event.EventMessage;
import com.veltenor.lykit.util.DateUtils;
import com.veltenor.lykit.util.DialogUtils;
import com.veltenor.lykit.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class VisitConfirmUI extends PSActivity implements View.OnClickListener {

    private OrderGoodsInfo goodsInfo;

    private TextView nameView;

    private TextView priceView;

    private TextView titleView;

    private TextView contentView;

    /**
     * Package-private so DatePickedCallback can write the chosen time into it.
     */
    TextView timeView;

    /**
     * The goods info travels as a serializable extra under ArgGoodsInfo, which onInitData reads
     * back with the same key.
     */
    public static void start(Context context, OrderGoodsInfo goodsInfo) {
        Intent intent = new Intent(context, VisitConfirmUI.class);
        intent.putExtra("ArgGoodsInfo", goodsInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_visit_confirm);
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            // Stays null when the intent lacks the extra; onInitView then skips name and price,
            // and submitOrder does nothing once its checks pass.
            goodsInfo = (OrderGoodsInfo) intent.getSerializableExtra("ArgGoodsInfo");
        }
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        priceView = (TextView) rootView.findViewById(R.id.tv_price);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);

        // The time row reuses the tv_title and tv_content ids, so its children are looked up
        // inside timeArea rather than the whole layout.
        View timeArea = rootView.findViewById(R.id.area_time);
        ((TextView) (timeArea.findViewById(R.id.tv_title))).setText("请选择服务时间");
        this.timeView = (TextView) timeArea.findViewById(R.id.tv_content);
        // Starting empty matters: submitOrder treats empty text as no time picked.
        this.timeView.setText("");
        timeArea.setOnClickListener(this);

        rootView.findViewById(R.id.area_address).setOnClickListener(this);
        rootView.findViewById(R.id.btn_commit).setOnClickListener(this);

        if (goodsInfo != null) {
            nameView.setText(goodsInfo.getName());
            priceView.setText(getString(R.string.common_price_symbol_format,
                    PriceHelper.parsePrice(goodsInfo.getPrice())));
        }

        CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
        bindCustomer(customerInfo);
    }

    /**
     * A null customer leaves the text already shown; called at setup and again on MODIFY events.
     */
    private void bindCustomer(CustomerInfo customerInfo) {
        if (customerInfo != null) {
            titleView.setText(getString(R.string.common_receive_format, customerInfo.getName(),
                    customerInfo.getPhoneNo()));
            contentView.setText(customerInfo.getAddress());
        }
    }

    //提交
    private void submitOrder() {
        CustomerInfo customerInfo = AccountManager.getInstance().getCustomer();
        // Name, phone and address must all be non-empty before the time is even checked.
        if (customerInfo == null || StringUtils.isEmpty(customerInfo.getName()) ||
                StringUtils.isEmpty(customerInfo.getPhoneNo()) ||
                StringUtils.isEmpty(customerInfo.getAddress())) {
            showToast("请填写您的收货信息");
            return;
        }
        String time = timeView.getText().toString().trim();
        if (StringUtils.isEmpty(time)) {
            showToast("请选择上门服务的时间");
        } else if (goodsInfo != null) {
            showWaitingDialog("正在生成订单...");
            ArrayList<OrderGoodsInfo> infoList = new ArrayList<OrderGoodsInfo>(1);
            // The time string is written onto goodsInfo itself, so a resubmit carries the latest
            // choice.
            goodsInfo.setWaybillDate(time);
            infoList.add(goodsInfo);
            // VisitOrderCallback closes the waiting dialog shown above.
            ApiClient.newInstance().orderAdd(customerInfo.getId(), infoList, customerInfo.getKey(),
                    new VisitOrderCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_time:
                showTimePicker();
                break;

            case R.id.area_address:
                EditProfileUI.start(getContext());
                break;

            case R.id.btn_commit:
                submitOrder();
                break;

            default:
                break;
        }
    }

    //选择日期
    private void showTimePicker() {
        Date currentDate = new Date();
        String title = "请选择上门服务时间";
        // The picker opens at now and allows times from now up to two years ahead.
        Date maxDate = DateUtils.addYears(currentDate, 2);
        DialogUtils.showDateTimePicker(getContext(), title, currentDate, maxDate, currentDate,
                new DatePickedCallback(this));
    }

    /**
     * Events with a null type or any type other than MODIFY are ignored.
     */
    public void onEventMainThread(EventMessage<CustomerInfo> eventMessage) {
        if (eventMessage != null && eventMessage.type != null) {
            if (eventMessage.type == EventMessage.EventType.MODIFY) {
                bindCustomer(eventMessage.data);
            }
        }
    }

    public void onEventMainThread(OrderEvent event) {
        if (event != null && event.status != null) {
            switch (event.status) {
                // A successful payment, posted by PayOrderTask, closes this confirmation screen;
                // other statuses are ignored.
                case PAY_SUCCESS:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
