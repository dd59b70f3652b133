/*
 * Handles the response to a next-page request. On success it stores the new page info, appends the
 * rows to the adapter and notifies only the inserted range. On failure it shows the server
 * message. In both cases it then ends the load-more indicator.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class ArticleLoadMoreCallback extends ApiPageCallback<ArticleInfo> {

    final ArticleListFragment fragment;

    ArticleLoadMoreCallback(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(ApiState state, String resultMsg, PageInfo<ArticleInfo> result) {
        if (state == ApiState.SUCCESS) {
            fragment.pageInfo = result;
            if (fragment.adapter != null && fragment.adapter.getItems() != null) {
                fragment.adapter.getItems().addAll(result.getRows());
                // The start index is computed after addAll. For example, 10 existing rows plus 10
                // new ones give a count of 20, so the insert starts at 20 - 10 = 10 and covers 10
                // rows.
                fragment.adapter.notifyItemRangeInserted(fragment.adapter.getItemCount() -
                        result.getRows().size(), result.getRows().size());
            }
        } else {
            fragment.showToast(resultMsg);
        }

        // Runs after success and failure alike, so the load-more spinner always stops.
        if (fragment.getRefreshHelper() != null) {
            fragment.getRefreshHelper().refreshLayout.endLoadingMore();
        }
    }
}
