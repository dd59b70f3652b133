/*
 * Receives a page of goods for the visit carousel. On success it stores the page, hands the page's
 * rows to the adapter and refreshes the list.
 */
package com.calvatro.physicalstore.home;

import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class GoodsPageCallback extends ApiPageCallback<GoodsInfo> {
    final VisitFragment carousel;

    GoodsPageCallback(VisitFragment carousel) {
        this.carousel = carousel;
    }

    @Override
    public void success(ApiState state, String msg, PageInfo<GoodsInfo> data) {
        if (state == ApiState.SUCCESS) {
            carousel.goodsPage = data;
            // On failure this is skipped, so the previous page and items stay in place.
            carousel.goodsAdapter.setItems(carousel.goodsPage.getRows());
            carousel.goodsAdapter.notifyDataSetChanged();
        }
        // Closes the dialog VisitFragment.onLoadData opened, whatever the outcome.
        carousel.dismissWaitingDialog();

    }
}
