/*
 * Handles the category list response for the knowledge screen. On success it stores the list, puts
 * an extra entry first and shows the options in the popup. On failure it shows the message and
 * dismisses the popup.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

class CategoryListCallback extends ApiListCallback<ConfigInfo> {

    final KnowledgeUI ui;

    CategoryListCallback(KnowledgeUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String resultMsg, List<ConfigInfo> result) {
        if (state == ApiState.SUCCESS) {
            ui.categories = result;
            ConfigInfo item = new ConfigInfo();
            // The null id means that choosing this entry posts a null value, which clears the
            // article list's category filter.
            item.setId(null);
            item.setVal("全部知识");
            // Index 0 puts this entry at the top of the options.
            ui.categories.add(0, item);
            ui.showOptions(ui.categories);
        } else {
            ui.showToast(resultMsg);
            ui.popupWindow.dismiss();
        }
    }
}
