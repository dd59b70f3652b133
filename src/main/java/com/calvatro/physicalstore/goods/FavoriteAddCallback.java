/*
 * Handles the reply to adding the goods to favorites. On success the returned record is stored
 * through updateFavoriteState, so the button turns to its favorited state; the message is toasted
 * either way.
 */
package com.calvatro.physicalstore.goods;

import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.network.ApiDataCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class FavoriteAddCallback extends ApiDataCallback {
    
    final GoodsDetailUI detailUI;
    
    FavoriteAddCallback(GoodsDetailUI goodsDetail) {
        detailUI = goodsDetail;
    }
    
    public void onFavoriteAdded(ApiState state, String msg, CollectInfo info) {
        if (state == ApiState.SUCCESS) {
            detailUI.updateFavoriteState(info);
        }
        detailUI.showToast(msg);
    }
    
    @Override
    public void success(ApiState state, String msg, Object data) {
        // The data is cast to CollectInfo, so any other type throws ClassCastException.
        onFavoriteAdded(state, msg, (CollectInfo) data);
    }
    
}
