/*
 * Handles the sort option response for the knowledge screen. On success it stores the list and
 * shows it in the popup; unlike the category list, it adds no extra first entry. On failure it
 * shows the message and dismisses the popup.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

class SortListCallback extends ApiListCallback<ConfigInfo> {

    final KnowledgeUI ui;

    SortListCallback(KnowledgeUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String resultMsg, List<ConfigInfo> result) {
        if (state == ApiState.SUCCESS) {
            ui.sorts = result;
            ui.showOptions(ui.sorts);
        } else {
            ui.showToast(resultMsg);
            ui.popupWindow.dismiss();
        }
    }
}
