package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiCallback4;
import com.calvatro.physicalstore.common.network.ApiState;

/**
 * Loads the first article page and replaces the adapter's articles.
 */
class StoreInfoCallback extends ApiCallback4<ArticleInfo> {
    final StoreInfoUI ui;

    StoreInfoCallback(StoreInfoUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<ArticleInfo> extra) {
        if (state == ApiState.SUCCESS) {
            // The page is stored so that a later load-more can continue from it.
            ui.articlePage = extra;
            // Articles are replaced outright. This callback does not touch the empty view.
            ui.adapter.setGroups(extra.getRows());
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
