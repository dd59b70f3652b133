/*
 * Fills the goods list screen's filter menu from the loaded config list. On success the list is
 * kept on the screen, gets an extra entry with a null id at the front, and is shown through
 * showDropdown. On failure the message is toasted and any pending popup is closed.
 */
package com.calvatro.physicalstore.goods;

import com.calvatro.physicalstore.common.model.ConfigInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

class FilterLoadCallback extends
        ApiListCallback<ConfigInfo> {
    
    final GoodsListUI listUI;
    
    FilterLoadCallback(GoodsListUI goodsList) {
        listUI = goodsList;
    }
    
    @Override
    public void success(ApiState state, String msg,
            List<ConfigInfo> data) {
        if (state == ApiState.SUCCESS) {
            listUI.filters = data;
            ConfigInfo configInfo = new ConfigInfo();
            configInfo.setId(null);
            configInfo.setVal("不限");
            // Index 0 puts the null-id entry first; the server's list itself is changed, and the
            // screen's filters field holds that same list.
            listUI.filters.add(0, configInfo);
            listUI.showDropdown(listUI.filters);
        } else {
            listUI.showToast(msg);
            if (listUI.menuPopup != null) {
                listUI.menuPopup.dismiss();
                // Cleared so the next tap on the same menu opens it again instead of only closing.
                listUI.menuPopup = null;
            }
        }
    }
}
