/*
 * Handles the server's answer to an avatar upload. It shows the server message and closes the
 * waiting dialog opened when the image was picked, whatever the result, and on success stores the
 * returned head image URL on the account.
 */
package com.calvatro.physicalstore.home;

import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;
import com.calvatro.physicalstore.main.AccountManager;

/**
 * 头像上传回调
 */
class AvatarUploadCallback extends ApiDataCallback {

    final AvatarUploadTask task;

    AvatarUploadCallback(AvatarUploadTask uploadTask) {
        task = uploadTask;
    }

    public void onUploadResult(ApiState state, String message, String headUrl) {
        task.callback.fragment.showToast(message);
        task.callback.fragment.dismissWaitingDialog();
        if (state == ApiState.SUCCESS) {
            AccountManager manager = AccountManager.getInstance();
            manager.updateCustomer(headUrl);
        }
    }

    @Override
    public void success(ApiState apiState, String msg, Object data) {
        // The data is cast to String, so the upload answer must carry the new head image URL or
        // null.
        onUploadResult(apiState, msg, (String) data);
    }

}
