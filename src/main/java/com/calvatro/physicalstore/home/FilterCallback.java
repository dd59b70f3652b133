package com.calvatro.physicalstore.home;

import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

/**
 * Like CategoryCallback, except the prepended entry reads 不限; its null id becomes a null filter
 * value.
 */
class FilterCallback extends ApiListCallback<ConfigInfo> {
    final MallFragment mall;

    FilterCallback(MallFragment mall) {
        this.mall = mall;
    }

    @Override
    public void success(ApiState state, String msg, List<ConfigInfo> data) {
        if (state == ApiState.SUCCESS) {
            mall.filters = data;
            //增加不限这一项
            ConfigInfo no_limit = new ConfigInfo();
            no_limit.setId(null);
            no_limit.setVal("不限");
            // Each load replaces the list, so the extra entry is never added twice.
            mall.filters.add(0, no_limit);

            mall.showLinkage(mall.filters);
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
