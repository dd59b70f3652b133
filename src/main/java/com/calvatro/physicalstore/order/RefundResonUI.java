/*
 * Collects a written refund reason for the order id passed in the intent. submitRefund hides the
 * keyboard and requires 10 to 140 characters after trimming. It then shows a waiting dialog and
 * sends the id and reason through OrderHelper.orderRefund with a RefundCallback. The editor, the
 * root view and the action button each get a listener object that holds this activity.
 */
package com.calvatro.physicalstore.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltenor.lykit.ui.ActivityChecker;
import com.veltenor.lykit.util.StringUtils;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.OrderHelper;
import com.calvatro.physicalstore.common.ui.PSActivity;

public class RefundResonUI extends PSActivity {

    private TextView reasonView;

    private long orderId;

    /*package*/
    final void submitRefund() {
        // Package-private, so other classes in this package can call it; a trimmed length of 9 is
        // rejected and 140 is accepted.
        ActivityChecker.hideSoftInput(this);
        String reason = reasonView.getText().toString().trim();
        if (StringUtils.length(reason) < 10 || StringUtils.length(reason) > 140) {
            showToast("请输入10-140个字的退款理由");
        } else {
            showWaitingDialog();
            OrderHelper.orderRefund(orderId, reason, new RefundCallback(this));
        }
    }

    public static void start(Context context, long orderId) {
        Intent intent = new Intent(context, RefundResonUI.class);
        intent.putExtra("ArgOrderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_refund_reson);
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            // A missing extra leaves orderId at 0, and that 0 is still what a refund request would
            // carry.
            orderId = intent.getLongExtra("ArgOrderId", 0);
        }
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        reasonView = (TextView) view.findViewById(R.id.tv_reson);

        reasonView.setOnEditorActionListener(new RefundReasonEditorListener(this));
        view.setOnClickListener(new RefundReasonClickListener(this));

        view.findViewById(R.id.btn_action).setOnClickListener(new RefundReasonBackListener(this));
    }

}
