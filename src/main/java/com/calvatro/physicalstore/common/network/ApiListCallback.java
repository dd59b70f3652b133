/*
 * Turns a list reply into a callback taking state, message and list. A null envelope becomes
 * ApiState.FAILED with null data. A list that ListUtils.isEmpty reports empty, or whose first
 * element is neither a BaseBean nor a SerializableBean, is delivered at once. Other lists are
 * first saved through LiteOrmDatabase on a ThreadPool thread, then delivered via
 * PSApplication.runOnMainThread. Errors are logged and forwarded to failure(String), which by
 * default posts a not-connected ConnectivityEvent.
 */
package com.calvatro.physicalstore.common.network;

import com.veltenor.lykit.ui.event.ConnectivityEvent;
import com.veltenor.lykit.util.Logger;
import com.veltenor.lykit.util.ThreadPool;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.view.BaseBean;
import com.veltenor.lykit.view.SerializableBean;
import com.calvatro.physicalstore.main.LiteOrmDatabase;
import com.calvatro.physicalstore.main.PSApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ApiListCallback<T> implements Callback<ApiDataModel<List<T>>> {

    @Override
    public void success(ApiDataModel<List<T>> baseListModel, Response response) {
        if (baseListModel == null) {
            success(ApiState.FAILED, "返回值是空", null);
            return;
        }

        if (ListUtils.isEmpty(baseListModel.data))
            success(baseListModel.state, baseListModel.msg, baseListModel.data);
        else {
            // Only element 0 is inspected, so the whole list is treated as persistable or not. A
            // null first element fails both instanceof tests, and the list is then delivered
            // unsaved.
            T t = baseListModel.data.get(0);
            // Persistable rows are saved in the background before the callback is delivered
            if ((t instanceof BaseBean) || (t instanceof SerializableBean))
                ThreadPool.execute(new SaveDataTask<T>(this, baseListModel));
            else
                success(baseListModel.state, baseListModel.msg, baseListModel.data);
        }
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

    public abstract void success(ApiState state, String msg, List<T> data);

    public void failure(String msg) {
        EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.Status.NOT_CONNECTED));
    }

    /**
     * Holds the callback and reply until the save finishes, so success runs only after the rows
     * are written. If save throws, success is never called.
     */
    private static class SaveDataTask<T> implements Runnable {
        ApiListCallback<T> callback;
        ApiDataModel<List<T>> baseListModel;

        SaveDataTask(ApiListCallback<T> callback, ApiDataModel<List<T>> baseListModel) {
            this.callback = callback;
            this.baseListModel = baseListModel;
        }

        @Override
        public void run() {
            LiteOrmDatabase.getInstance().save(baseListModel.data);
            PSApplication.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.success(baseListModel.state, baseListModel.msg, baseListModel.data);
                }
            });
        }
    }

}
