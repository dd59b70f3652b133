/*
 * Handles the reply to the grade submission sent by GradeSubmitTask: the waiting dialog is closed
 * first on either outcome, then success broadcasts a GRADE OrderEvent with the server message and
 * closes the screen, while failure shows that message as a toast.
 */
package com.calvatro.physicalstore.order;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.fragment.event.OrderEvent;

import de.greenrobot.event.EventBus;

class GradeSubmitCallback extends ApiCallback {

    final GradeSubmitTask submitTask;

    GradeSubmitCallback(GradeSubmitTask submitTask) {
        this.submitTask = submitTask;
    }

    @Override
    public void success(ApiState state, String msg) {
        submitTask.ui.dismissWaitingDialog();
        if (state == ApiState.SUCCESS) {
            EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.GRADE, msg));
            submitTask.ui.finish();
        } else {
            submitTask.ui.showToast(msg);
        }
    }
}
