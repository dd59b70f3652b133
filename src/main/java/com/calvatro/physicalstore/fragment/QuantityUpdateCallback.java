/*
 * Applies a cart quantity change after the server accepts it: it updates the item, redraws its row
 * and posts a checked event for all items.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.CartInfo;
import com.calvatro.physicalstore.common.network.ApiCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class QuantityUpdateCallback extends ApiCallback {

    final CartFragment.CartViewHolder holder;
    final CartInfo cartInfo;
    final int delta;

    QuantityUpdateCallback(CartFragment.CartViewHolder cartViewHolder, CartInfo cart, int change) {
        holder = cartViewHolder;
        cartInfo = cart;
        delta = change;
    }

    @Override
    public void success(ApiState state, String message) {
        if (state == ApiState.SUCCESS) {
            // The local quantity changes only after the server succeeds, so a failure leaves the
            // row as it was; for example, quantity 3 with delta -1 becomes 2.
            cartInfo.setQuantity(cartInfo.getQuantity() + delta);
            // The row is located by searching the adapter items for this same CartInfo object, not
            // by the holder's position.
            holder.cartFragment.adapter.notifyItemChanged(holder.cartFragment.adapter.getItems().indexOf(cartInfo));
            CartFragment.postCheckedEvent(holder.cartFragment.adapter.getItems());

        } else {
            holder.cartFragment.showToast(message);
        }
    }

}
