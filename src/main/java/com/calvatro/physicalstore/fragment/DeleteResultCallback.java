package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;

/**
 * Reports the outcome of a cart delete started by DeleteConfirmListener.
 */
class DeleteResultCallback extends ApiCallback {
    final DeleteConfirmListener parent;

    DeleteResultCallback(DeleteConfirmListener confirmListener) {
        this.parent = confirmListener;
    }

    @Override
    public void success(ApiState state, String message) {
        if (state == ApiState.SUCCESS) {
            // The remaining items already exclude the deleted rows, so the posted state covers
            // only what is left.
            CartFragment.postCheckedEvent(parent.cartFragment.adapter.getItems());
        } else {
            parent.cartFragment.showToast(message);
            // The rows left the list before the answer, so the cart is loaded again from the server.
            parent.cartFragment.onBeginRefresh();
        }
    }
}
