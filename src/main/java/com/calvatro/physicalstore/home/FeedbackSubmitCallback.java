/*
 * Handles the feedback submission response. The server message is always shown, the screen closes
 * only on success, and the waiting dialog opened by submit is dismissed either way.
 */
package com.calvatro.physicalstore.home;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class FeedbackSubmitCallback extends ApiCallback {
    final FeedbackUI feedback;

    FeedbackSubmitCallback(FeedbackUI feedback) {
        this.feedback = feedback;
    }

    @Override
    public void success(ApiState state, String msg) {
        feedback.showToast(msg);

        if (state == ApiState.SUCCESS) {
            feedback.finish();
        }

        feedback.dismissWaitingDialog();
    }
}
