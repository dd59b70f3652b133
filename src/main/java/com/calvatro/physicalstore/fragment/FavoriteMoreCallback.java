/*
 * Handles the answer to a next-page favorites request by appending the returned rows to the
 * adapter, or by showing the server message if the request failed.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class FavoriteMoreCallback extends ApiPageCallback<CollectInfo> {

    final FavoriteListFragment favoriteFragment;

    FavoriteMoreCallback(FavoriteListFragment fragment) {
        this.favoriteFragment = fragment;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<CollectInfo> pageInfo) {
        if (state == ApiState.SUCCESS) {
            // Storing the new page moves the current page and next-page flag forward, and
            // onBeginLoadMore reads both for its next request.
            favoriteFragment.page = pageInfo;

            if (favoriteFragment.adapter != null && favoriteFragment.adapter.getItems() != null) {
                favoriteFragment.adapter.getItems().addAll(pageInfo.getRows());
                // The rows are added first, so the range starts at the new count minus the
                // received rows. For example, 10 shown plus 4 received gives 14 - 4 = 10, with 4
                // items.
                favoriteFragment.adapter.notifyItemRangeInserted(favoriteFragment.adapter.getItemCount() - pageInfo.getRows().size(), pageInfo.getRows().size());

            }

        } else {
            favoriteFragment.showToast(message);
        }

        if (favoriteFragment.getRefreshHelper() != null) {
            // Only the loading-more state ends; the waiting dialog and the empty view are left
            // alone.
            favoriteFragment.getRefreshHelper().refreshLayout.endLoadingMore();
        }

    }

}
