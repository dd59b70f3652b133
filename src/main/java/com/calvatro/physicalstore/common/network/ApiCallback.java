/*
 * Adapts a reply that carries only a state and a message to the two-argument success callback. A
 * null body is reported as ApiState.FAILED. A Retrofit error is logged and passed to
 * failure(String), which by default posts a not-connected ConnectivityEvent on the default
 * EventBus; a null error is only logged.
 */
package com.calvatro.physicalstore.common.network;

import com.veltenor.lykit.ui.event.ConnectivityEvent;
import com.veltenor.lykit.util.Logger;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ApiCallback implements Callback<ApiBaseModel> {
    @Override
    public void success(ApiBaseModel baseModel, Response response) {
        if (baseModel == null) {
            success(ApiState.FAILED, "返回值是空");
            return;
        }

        success(baseModel.state, baseModel.msg);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error == null)
            Logger.error("未知异常");
        else {
            Logger.error(error.getLocalizedMessage());
            failure(error.getLocalizedMessage());
        }

    }

    public abstract void success(ApiState state, String msg);

    public void failure(String msg) {
        EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.Status.NOT_CONNECTED));
    }
}
