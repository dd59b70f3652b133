package com.calvatro.physicalstore.home;

import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

/**
 * Unlike categories and filters, sorts get no catch-all entry; the server list is shown as
 * received.
 */
class SortCallback extends ApiListCallback<ConfigInfo> {
    final MallFragment mall;

    SortCallback(MallFragment mall) {
        this.mall = mall;
    }

    @Override
    public void success(ApiState state, String msg, List<ConfigInfo> data) {
        if (state == ApiState.SUCCESS) {
            mall.sorts = data;
            mall.showLinkage(mall.sorts);
        } else {
            // The toast shows whatever message the server returned.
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
