/*
 * Handles the check, sent when a logged-in user opens the detail screen, of whether the goods are
 * already favorited. Only a successful reply updates the button; no message is shown to the user.
 */
package com.calvatro.physicalstore.goods;

import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class FavoriteCheckCallback extends ApiDataCallback {
    
    final GoodsDetailUI detailUI;
    
    FavoriteCheckCallback(GoodsDetailUI goodsDetail) {
        detailUI = goodsDetail;
    }
    
    public void onFavoriteChecked(ApiState state, String msg, CollectInfo info) {
        if (state == ApiState.SUCCESS) {
            detailUI.updateFavoriteState(info);
        }
    }
    
    @Override
    public void success(ApiState state, String msg, Object data) {
        onFavoriteChecked(state, msg, (CollectInfo) data);
    }
    
}
