/*
 * Appends a further page of store articles to the adapter's existing groups and announces only the
 * new range, then closes the waiting dialog and the load-more indicator.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.ArticleInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class StoreInfoMoreCallback extends ApiPageCallback<ArticleInfo> {
    final StoreInfoUI ui;

    StoreInfoMoreCallback(StoreInfoUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<ArticleInfo> page) {
        if (state == ApiState.SUCCESS) {
            ui.articlePage = page;
            if (ui.adapter != null && ui.adapter.getGroups() != null) {
                ui.adapter.getGroups().addAll(ui.articlePage.getRows());
                // The start is the count after appending minus the new rows: if getItemCount
                // returns 12 after 4 rows are added, positions 8 to 11 are announced.
                ui.adapter.notifyItemRangeInserted(ui.adapter.getItemCount() - ui.articlePage.getRows().size(), ui.articlePage.getRows().size());
            }
        } else {
            ui.showToast(message);
        }
        ui.dismissWaitingDialog();
        if (ui.getRefreshHelper() != null) {
            ui.getRefreshHelper().refreshLayout.endLoadingMore();
        }
    }
}
