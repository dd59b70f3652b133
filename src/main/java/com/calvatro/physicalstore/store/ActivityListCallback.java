/*
 * Applies a full load of store activities: on success it keeps the page on the UI and replaces the
 * adapter's items with its rows; otherwise it shows the message as a toast.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.ActivityInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class ActivityListCallback extends ApiPageCallback<ActivityInfo> {
    final StoreActivityUI ui;

    ActivityListCallback(StoreActivityUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<ActivityInfo> page) {
        if (state == ApiState.SUCCESS) {
            ui.activityPage = page;
            ui.adapter.setItems(page.getRows());
            ui.adapter.notifyDataSetChanged();
        } else {
            ui.showToast(message);
        }
        // The dialog, empty view and refresh indicator are updated on success and failure alike.
        ui.dismissWaitingDialog();
        if (ui.getEmptyViewHelper() != null) {
            // Emptiness is read after the update, so a failed request shows the empty view only if
            // the earlier list was empty.
            ui.getEmptyViewHelper().showEmpty(ui.adapter.isEmpty());
            ui.getEmptyViewHelper().setReason("\u8fd8\u6ca1\u6709\u95e8\u5e97\u6d3b\u52a8T.T");
        }
        if (ui.getRefreshHelper() != null) {
            ui.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }
}
