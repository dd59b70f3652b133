/*
 * Handles the reply to adding goods to the cart from the detail screen by showing the server's
 * message as a toast, whatever the state.
 */
package com.calvatro.physicalstore.goods;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class CartAddCallback extends ApiCallback {
    
    final GoodsDetailUI detailUI;
    
    CartAddCallback(GoodsDetailUI goodsDetail) {
        detailUI = goodsDetail;
    }
    
    @Override
    public void success(ApiState state, String msg) {
        detailUI.showToast(msg);
    }
    
}
