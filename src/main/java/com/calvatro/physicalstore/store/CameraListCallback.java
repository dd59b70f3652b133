/*
 * Applies the camera list response: on success the returned list becomes the adapter's items;
 * otherwise the message is toasted. The waiting dialog, empty view and refresh indicator are then
 * updated in both cases.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.CameraInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

class CameraListCallback extends ApiListCallback<CameraInfo> {
    final CameraListUI ui;

    CameraListCallback(CameraListUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String message, List<CameraInfo> cameras) {
        if (state == ApiState.SUCCESS) {
            ui.adapter.setItems(cameras);
            ui.adapter.notifyDataSetChanged();
        } else {
            ui.showToast(message);
        }
        ui.dismissWaitingDialog();
        if (ui.getEmptyViewHelper() != null) {
            // The reason is set before showEmpty, and emptiness is read after the update, so a
            // failure keeps the state of the previous list.
            ui.getEmptyViewHelper().setReason("\u6682\u65f6\u6ca1\u6709\u53ef\u7528\u7684\u6444\u50cf\u5934\u5662T.T");
            ui.getEmptyViewHelper().showEmpty(ui.adapter.isEmpty());
        }
        if (ui.getRefreshHelper() != null) {
            ui.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }
}
