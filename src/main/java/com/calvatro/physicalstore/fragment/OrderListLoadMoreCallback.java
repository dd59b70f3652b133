/*
 * Handles the answer to OrderListFragment's load-more request. On success it stores the new page
 * info and appends that page's orders to the adapter's groups; otherwise it shows the server
 * message as a toast. In both cases it then ends the load-more spinner.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.OrderInfo;
import com.calvatro.physicalstore.common.model.PageInfo;
import com.calvatro.physicalstore.common.network.ApiPageCallback;
import com.calvatro.physicalstore.common.network.ApiState;

class OrderListLoadMoreCallback extends ApiPageCallback<OrderInfo> {
    final OrderListFragment fragment;

    OrderListLoadMoreCallback(OrderListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void success(ApiState state, String message, PageInfo<OrderInfo> pageInfo) {
        if (state == ApiState.SUCCESS) {
            // Stored even when the adapter is null, so the next load-more asks for the page after
            // this one.
            fragment.pageInfo = pageInfo;
            if (fragment.adapter != null) {
                fragment.adapter.getGroups().addAll(pageInfo.getRows());
                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            fragment.showToast(message);
        }
        if (fragment.getRefreshHelper() != null) {
            // Runs in both outcomes, so a failed page still ends the load-more spinner.
            fragment.getRefreshHelper().refreshLayout.endLoadingMore();
        }
    }
}
