/*
 * Handles the answer to OrderListFragment's page-1 request. Success replaces pageInfo and the
 * adapter's groups with the new page; failure shows the server message as a toast. In both cases
 * it then dismisses the waiting dialog, shows the empty view or hides it depending on whether the
 * adapter holds orders, and stops the refresh spinner.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class OrderListRefreshCallback extends ApiPageCallback<OrderInfo> {
    final OrderListFragment fragment;

    OrderListRefreshCallback(OrderListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<OrderInfo> pageInfo) {
        if (state == ApiState.SUCCESS) {
            fragment.pageInfo = pageInfo;
            // Replaces rather than appends, so a refresh drops every page loaded before it.
            fragment.adapter.setGroups(pageInfo.getRows());
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.showToast(message);
        }
        fragment.dismissWaitingDialog();
        if (fragment.getEmptyViewHelper() != null) {
            // On failure the adapter keeps its old groups, so the empty view follows what is still
            // shown.
            fragment.getEmptyViewHelper().showEmpty(fragment.adapter.isEmpty());
            fragment.getEmptyViewHelper().setReason("还没有相关订单T.T");
        }

        if (fragment.getRefreshHelper() != null) {
            fragment.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }
}
