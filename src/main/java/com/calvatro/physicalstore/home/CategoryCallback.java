package com.calvatro.physicalstore.home;

import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

/**
 * Prepends a catch-all entry with a null id, so picking it posts a filter event with a null value.
 */
class CategoryCallback extends ApiListCallback<ConfigInfo> {
    final MallFragment mall;

    CategoryCallback(MallFragment mall) {
        this.mall = mall;
    }

    @Override
    public void success(ApiState state, String msg, List<ConfigInfo> data) {
        if (state == ApiState.SUCCESS) {
            mall.categories = data;
            ConfigInfo all = new ConfigInfo();
            all.setId(null);
            all.setVal("全部分类");
            // Inserted into the server's list itself, so mall.categories also holds it at index 0.
            mall.categories.add(0, all);

            mall.showLinkage(mall.categories);
        } else {
            mall.showToast(msg);
            // the menu may have been closed while the request was running
            if (mall.menuPopup != null) {
                mall.menuPopup.dismiss();
                // Cleared so the next tap on the same menu opens it again instead of only closing.
                mall.menuPopup = null;
            }
        }
    }
}
