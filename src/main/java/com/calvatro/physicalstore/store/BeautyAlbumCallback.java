/*
 * Applies a full album load by flattening every returned photo group into one list of photos, so
 * the adapter holds photos rather than groups. On failure only a toast is shown. The empty view,
 * waiting dialog and refresh indicator are updated in both cases.
 */
package com.calvatro.physicalstore.store;

import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.model.PhotoGroupInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.ArrayList;

class BeautyAlbumCallback extends ApiPageCallback<PhotoGroupInfo> {
    final BeautyAlbumUI ui;

    BeautyAlbumCallback(BeautyAlbumUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<PhotoGroupInfo> page) {
        if (state == ApiState.SUCCESS) {
            ui.pageInfo = page;
            // A fresh list is set first because the loop appends into getItems(); reusing the old
            // list would stack this page on earlier photos. Groups of 3 and 2 photos give 5 items.
            ui.adapter.setItems(new ArrayList<>(0));
            for (PhotoGroupInfo item : ui.pageInfo.getRows()) {
                ui.adapter.getItems().addAll(item.getPhotoList());
            }
            ui.adapter.notifyDataSetChanged();
        } else {
            ui.showToast(message);
        }
        if (ui.getEmptyViewHelper() != null) {
            // The reason and sub-reason are fixed texts, set whether or not the list is empty.
            ui.getEmptyViewHelper().showEmpty(ui.adapter.isEmpty());
            ui.getEmptyViewHelper().setReason("\u8fd8\u6ca1\u6709\u7559\u4e0b\u60a8\u7684\u7f8e\u5999\u77ac\u95f4T.T");
            ui.getEmptyViewHelper().setSubReason("\u53bb\u62cd\u70b9\u7167\u7247\u5427");
        }
        ui.dismissWaitingDialog();
        if (ui.getRefreshHelper() != null) {
            ui.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }
}
