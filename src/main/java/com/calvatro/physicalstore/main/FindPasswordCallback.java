/*
 * Reports the outcome of the reset sent by AccountManager.findPassword. On success it posts FIND,
 * otherwise UNKONW, and both carry the server message. It changes no session state, so a reset
 * does not log the user in.
 */
package com.calvatro.physicalstore.main;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.main.event.EventMessage;

import de.greenrobot.event.EventBus;

class FindPasswordCallback extends ApiCallback {
    final AccountManager accountManager;

    FindPasswordCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void success(ApiState state, String message) {
        if (state == ApiState.SUCCESS) {
            EventBus.getDefault().post(new EventMessage<String>(EventMessage.EventType.FIND, message));
        } else {
            EventBus.getDefault().post(new EventMessage<String>(EventMessage.EventType.UNKONW, message));
        }
    }
}
