/*
 * Adapts a reply carrying one payload object to a callback taking state, message and data. A null
 * body reaches success as ApiState.FAILED with null data; otherwise data is passed as
 * deserialized, so it may be null with any state. Errors are logged and forwarded to
 * failure(String), whose default posts a not-connected ConnectivityEvent.
 */
package com.calvatro.physicalstore.common.network;

import com.veltenor.lykit.ui.event.ConnectivityEvent;
import com.veltenor.lykit.util.Logger;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ApiDataCallback<T> implements Callback<ApiDataModel<T>> {
    @Override
    public void success(ApiDataModel<T> baseModel, Response response) {
        if (baseModel == null) {
            success(ApiState.FAILED, "返回值是空", null);
            return;
        }

        success(baseModel.state, baseModel.msg, baseModel.data);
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

    public abstract void success(ApiState state, String msg, T data);

    public void failure(String msg) {
        EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.Status.NOT_CONNECTED));
    }
}
