/*
 * Handles the answer to a first-page favorites request. On success it stores the page and replaces
 * all adapter rows; otherwise it shows the server message.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.CollectInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class FavoriteRefreshCallback extends ApiPageCallback<CollectInfo> {

    final FavoriteListFragment favoriteFragment;

    FavoriteRefreshCallback(FavoriteListFragment fragment) {
        this.favoriteFragment = fragment;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<CollectInfo> pageInfo) {
        if (state == ApiState.SUCCESS) {
            favoriteFragment.page = pageInfo;
            favoriteFragment.adapter.setItems(pageInfo.getRows());
            favoriteFragment.adapter.notifyDataSetChanged();

        } else {
            favoriteFragment.showToast(message);
        }

        // The dialog, empty view and spinner steps run whether or not the request succeeded, so a
        // failed load still leaves the screen usable.
        favoriteFragment.dismissWaitingDialog();

        if (favoriteFragment.getEmptyViewHelper() != null) {
            // The empty view follows the adapter's contents, so after a failure it reflects
            // whatever rows were already shown.
            favoriteFragment.getEmptyViewHelper().showEmpty(favoriteFragment.adapter.isEmpty());
            favoriteFragment.getEmptyViewHelper().setReason("还没有相关收藏T.T");
        }

        if (favoriteFragment.getRefreshHelper() != null) {
            favoriteFragment.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }
}
