/*
 * Handles the answer to a first-page cart request. On success it stores the page, replaces the
 * adapter rows and posts a checked event for them; otherwise it shows the server message.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.CartInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class CartListCallback extends ApiPageCallback<CartInfo> {

    final CartFragment cartFragment;

    CartListCallback(CartFragment fragment) {
        this.cartFragment = fragment;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<CartInfo> pageInfo) {
        if (state == ApiState.SUCCESS) {
            cartFragment.pageInfo = pageInfo;
            cartFragment.adapter.setItems(pageInfo.getRows());
            cartFragment.adapter.notifyDataSetChanged();

            // Gets the newly set rows, so whatever CartFragment derives from them reflects the
            // reloaded cart.
            CartFragment.postCheckedEvent(pageInfo.getRows());

        } else {
            cartFragment.showToast(message);
        }
        // These steps also run after a failure, so a failed load still closes the waiting dialog,
        // shows the empty view when no rows are held and stops the refresh spinner.
        cartFragment.dismissWaitingDialog();
        if (cartFragment.getEmptyViewHelper() != null) {
            cartFragment.getEmptyViewHelper().showEmpty(cartFragment.adapter.isEmpty());
            cartFragment.getEmptyViewHelper().setReason("购物车快饿瘪了T.T");
        }

        if (cartFragment.getRefreshHelper() != null) {
            cartFragment.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }

}
