/*
 * Applies a load-more response for store activities by appending the page's rows to the adapter's
 * existing list instead of replacing it, then ends the load-more indicator; a non-success state
 * only shows the message.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.ActivityInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class ActivityMoreCallback extends ApiPageCallback<ActivityInfo> {
    final StoreActivityUI ui;

    ActivityMoreCallback(StoreActivityUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<ActivityInfo> page) {
        if (state == ApiState.SUCCESS) {
            ui.activityPage = page;
            if (ui.adapter != null && ui.adapter.getItems() != null) {
                ui.adapter.getItems().addAll(page.getRows());
                // The range starts at the new count minus the added rows: with 10 items and 5 new
                // rows, getItemCount is 15 and positions 10 to 14 are announced.
                ui.adapter.notifyItemRangeInserted(ui.adapter.getItemCount() - page.getRows().size(), page.getRows().size());
            }
        } else {
            ui.showToast(message);
        }
        if (ui.getRefreshHelper() != null) {
            ui.getRefreshHelper().refreshLayout.endLoadingMore();
        }
    }
}
