/*
 * Turns a paged reply into a callback taking state, message and PageInfo, following the same steps
 * as ApiListCallback. The rows inside the page decide whether anything is saved. When the first
 * row is a BaseBean or SerializableBean, only the rows are written through LiteOrmDatabase on a
 * pool thread, and the whole PageInfo, with its paging data, is then delivered on the main thread.
 * Otherwise the page is delivered at once, and errors are logged and forwarded to failure(String).
 */
package com.calvatro.physicalstore.common.network;

import com.veltenor.lykit.ui.event.ConnectivityEvent;
import com.veltenor.lykit.util.Logger;
import com.veltenor.lykit.util.ThreadPool;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.view.BaseBean;
import com.veltenor.lykit.view.SerializableBean;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.main.LiteOrmDatabase;
import com.calvatro.physicalstore.main.PSApplication;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ApiPageCallback<T> implements Callback<ApiDataModel<PageInfo<T>>> {

    @Override
    public void success(ApiDataModel<PageInfo<T>> basePageModel, Response response) {
        // A null page counts as a failure too. ApiListCallback checks only the envelope.
        if (basePageModel == null || basePageModel.data == null) {
            success(ApiState.FAILED, "返回值是空", null);
            return;
        }

        // A page with no rows is still delivered with its PageInfo, so callers get a page object
        // rather than null.
        if (ListUtils.isEmpty(basePageModel.data.getRows()))
            success(basePageModel.state, basePageModel.msg, basePageModel.data);
        else {
            T t = basePageModel.data.getRows().get(0);
            // Persistable rows are saved in the background before the callback is delivered
            if ((t instanceof BaseBean) || (t instanceof SerializableBean))
                ThreadPool.execute(new SaveDataTask<T>(this, basePageModel));
            else
                success(basePageModel.state, basePageModel.msg, basePageModel.data);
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

    /**
     * data is null when the reply or page was missing.
     */
    public abstract void success(ApiState state, String msg, PageInfo<T> data);

    public void failure(String msg) {
        EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.Status.NOT_CONNECTED));
    }

    /**
     * If save throws, the runnable stops before posting to the main thread, so success is never
     * called for that reply.
     */
    private static class SaveDataTask<T> implements Runnable {
        ApiPageCallback<T> callback;
        ApiDataModel<PageInfo<T>> basePageModel;

        SaveDataTask(ApiPageCallback<T> callback, ApiDataModel<PageInfo<T>> basePageModel) {
            this.callback = callback;
            this.basePageModel = basePageModel;
        }

        @Override
        public void run() {
            LiteOrmDatabase.getInstance().save(basePageModel.data.getRows());
            PSApplication.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.success(basePageModel.state, basePageModel.msg, basePageModel.data);
                }
            });
        }
    }

}
