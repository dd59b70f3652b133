/*
 * Receives the smart-device lookup for SmartListUI. success casts the payload to SmartDeviceInfo
 * and passes it to handleDeviceInfo, which on a success state points the device service at the
 * screen's handler and connects once username, password and IP are all non-empty. Any other
 * outcome shows an error in the empty view or a toast, and a network failure goes through failure,
 * which also closes the waiting dialog.
 */
package com.calvatro.physicalstore.store;

import com.veltenor.lykit.util.StringUtils;
import com.calvatro.physicalstore.common.model.SmartDeviceInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class SmartDeviceCallback extends ApiDataCallback {
    final SmartListUI ui;

    SmartDeviceCallback(SmartListUI ui) {
        this.ui = ui;
    }

    public void handleDeviceInfo(ApiState state, String message, SmartDeviceInfo item) {
        if (state == ApiState.SUCCESS) {
            // The handler is set on every success state, including when the credentials turn out
            // incomplete and no connect follows.
            ui.shService.setTopActivityHandler(ui.handler);

            // connect only when the full set of credentials is present
            if (!StringUtils.isEmpty(item.getUsername())
                    && !StringUtils.isEmpty(item.getPassword())
                    && !StringUtils.isEmpty(item.getIp())) {
                // Kept only when complete, so onResume and Wi-Fi connect with these credentials.
                ui.smartDevice = item;
                ui.shService.connect(item.getUsername(), item.getPassword(), item.getIp(), item.getPort());
            } else {
                if (ui.getEmptyViewHelper() != null) {
                    ui.getEmptyViewHelper().showEmpty(true);
                    // A successful response without complete credentials shows a fixed reason text
                    // rather than the server message.
                    ui.getEmptyViewHelper().setReason("\u83b7\u53d6\u667a\u80fd\u8bbe\u5907\u51fa\u9519\u4e86T.T");
                }
            }
        } else {
            // With no empty view the message falls back to a toast; the incomplete-credentials
            // branch above has no toast.
            if (ui.getEmptyViewHelper() != null) {
                ui.getEmptyViewHelper().showEmpty(true);
                ui.getEmptyViewHelper().setReason(message);
            } else {
                ui.showToast(message);
            }
        }
        // The dialog and refresh indicator close in every branch of a delivered response.
        ui.dismissWaitingDialog();
        if (ui.getRefreshHelper() != null) {
            ui.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }

    /** A request that fails on the network still ends the waiting dialog. */
    @Override
    public void failure(String message) {
        super.failure(message);
        ui.dismissWaitingDialog();
    }

    @Override
    public void success(ApiState state, String message, Object data) {
        // The cast expects a SmartDeviceInfo payload; any other type throws ClassCastException
        // here.
        handleDeviceInfo(state, message, (SmartDeviceInfo) data);
    }
}
