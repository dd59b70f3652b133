/*
 * Appends a further page of album photos by flattening each group's photo list onto the adapter's
 * existing items, then ends the load-more indicator.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.model.PhotoGroupInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class BeautyAlbumMoreCallback extends ApiPageCallback<PhotoGroupInfo> {
    final BeautyAlbumUI ui;

    BeautyAlbumMoreCallback(BeautyAlbumUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<PhotoGroupInfo> page) {
        if (state == ApiState.SUCCESS) {
            ui.pageInfo = page;
            if (ui.adapter != null && ui.adapter.getItems() != null) {
                // Rows are groups but the adapter counts photos, so the added photos are summed:
                // groups of 4 and 2 on a list of 10 give added 6 and insertion at positions 10 to
                // 15.
                int added = 0;
                for (PhotoGroupInfo item : ui.pageInfo.getRows()) {
                    added += item.getPhotoList().size();
                    ui.adapter.getItems().addAll(item.getPhotoList());
                }
                ui.adapter.notifyItemRangeInserted(ui.adapter.getItemCount() - added, added);
            }
        } else {
            ui.showToast(message);
        }
        if (ui.getRefreshHelper() != null) {
            ui.getRefreshHelper().refreshLayout.endLoadingMore();
        }
    }
}
