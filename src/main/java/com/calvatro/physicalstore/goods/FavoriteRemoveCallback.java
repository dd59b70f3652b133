/*
 * Handles the reply to removing a favorite: success clears the stored record so the button goes
 * back to its add state, and the message is toasted either way.
 */
package com.calvatro.physicalstore.goods;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class FavoriteRemoveCallback extends ApiCallback {
    
    final GoodsDetailUI detailUI;
    
    FavoriteRemoveCallback(GoodsDetailUI goodsDetail) {
        detailUI = goodsDetail;
    }
    
    @Override
    public void success(ApiState state, String msg) {
        if (state == ApiState.SUCCESS) {
            detailUI.updateFavoriteState(null);
        }
        detailUI.showToast(msg);
    }
    
}
