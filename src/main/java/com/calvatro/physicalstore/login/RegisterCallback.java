package com.calvatro.physicalstore.login;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class RegisterCallback extends ApiCallback {

    final RegisterUI registerUI;

    RegisterCallback(RegisterUI registerUI) {
        this.registerUI = registerUI;
    }

    /**
     * Shows the server message once (dismissWaitingDialog shows it) and closes the waiting dialog;
     * only the success path is handled here.
     */
    @Override
    public void success(ApiState state, String msg) {
        registerUI.dismissWaitingDialog(msg);
    }
}
