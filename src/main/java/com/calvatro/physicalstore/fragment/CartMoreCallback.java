/*
 * Handles the answer to a next-page cart request by appending the returned rows to the adapter, or
 * by showing the server message if the request failed.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.CartInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class CartMoreCallback extends ApiPageCallback<CartInfo> {

    final CartFragment cartFragment;

    CartMoreCallback(CartFragment fragment) {
        this.cartFragment = fragment;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<CartInfo> pageInfo) {
        if (state == ApiState.SUCCESS) {
            cartFragment.pageInfo = pageInfo;
            if (cartFragment.adapter != null && cartFragment.adapter.getItems() != null) {
                cartFragment.adapter.getItems().addAll(pageInfo.getRows());
                // The items are added before this line runs, so the inserted range starts at the
                // new count minus the new rows. For example, 10 shown plus 10 received gives 20 -
                // 10 = 10, with 10 items.
                cartFragment.adapter.notifyItemRangeInserted(cartFragment.adapter.getItemCount() - pageInfo.getRows().size(), pageInfo.getRows().size());
            }
        } else {
            cartFragment.showToast(message);
        }

        // Only the loading-more state ends here; unlike a refresh, the waiting dialog and the
        // empty view are left alone.
        if (cartFragment.getRefreshHelper() != null) {
            cartFragment.getRefreshHelper().refreshLayout.endLoadingMore();
        }

    }

}
