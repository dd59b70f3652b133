/*
 * Handles the reply to the find-password SMS request: on success it closes FindPasswordUI's
 * waiting dialog with the returned message.
 */
package com.calvatro.physicalstore.login;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class FindPasswordCallback extends ApiCallback {

    final FindPasswordUI owner;

    FindPasswordCallback(FindPasswordUI owner) {
        this.owner = owner;
    }

    @Override
    public void success(ApiState state, String message) {
        this.owner.dismissWaitingDialog(message);
    }
}
