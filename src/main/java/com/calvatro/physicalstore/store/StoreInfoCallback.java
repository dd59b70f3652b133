/*
 * Applies a full load of store articles: on success the page is kept on the UI and its rows become
 * the adapter's groups; otherwise the message is toasted. The waiting dialog and refresh indicator
 * close in both cases.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class StoreInfoCallback extends ApiPageCallback<ArticleInfo> {
    final StoreInfoUI ui;

    StoreInfoCallback(StoreInfoUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<ArticleInfo> page) {
        if (state == ApiState.SUCCESS) {
            ui.articlePage = page;
            ui.adapter.setGroups(page.getRows());
            ui.adapter.notifyDataSetChanged();
        } else {
            ui.showToast(message);
        }
        ui.dismissWaitingDialog();
        if (ui.getRefreshHelper() != null) {
            ui.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }
}
