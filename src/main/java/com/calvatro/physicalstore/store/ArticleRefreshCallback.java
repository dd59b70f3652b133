/*
 * Handles the first-page response after a refresh or a filter change. On success it replaces the
 * adapter's items with the new rows. On failure it shows the server message. In both cases it then
 * dismisses the waiting dialog, updates the empty view and ends the refresh indicator.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class ArticleRefreshCallback extends ApiPageCallback<ArticleInfo> {

    final ArticleListFragment fragment;

    ArticleRefreshCallback(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(ApiState state, String resultMsg, PageInfo<ArticleInfo> result) {
        if (state == ApiState.SUCCESS) {
            fragment.pageInfo = result;
            // Replacing the items drops any pages loaded earlier. Because pageInfo is reset to
            // page 1, a later load-more continues from page 2.
            fragment.adapter.setItems(result.getRows());
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.showToast(resultMsg);
        }

        // This runs after both outcomes; on failure the adapter still holds the previous items, so
        // the empty view reflects them.
        fragment.dismissWaitingDialog();
        if (fragment.getEmptyViewHelper() != null) {
            fragment.getEmptyViewHelper().showEmpty(fragment.adapter.isEmpty());
            fragment.getEmptyViewHelper().setReason("还没有发布文章T.T");
        }
        if (fragment.getRefreshHelper() != null) {
            fragment.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }
}
