/*
 * Handles the answer to a store service request. On success it replaces the adapter rows;
 * otherwise it shows the server message.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.StoreServiceInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

class ServiceListCallback extends ApiListCallback<StoreServiceInfo> {

    final ServiceListFragment serviceFragment;

    ServiceListCallback(ServiceListFragment serviceFragment) {
        this.serviceFragment = serviceFragment;
    }

    @Override
    public void success(ApiState state, String message, List<StoreServiceInfo> dataList) {
        if (state == ApiState.SUCCESS) {
            // The whole list is replaced, because service requests are not paged.
            serviceFragment.adapter.setItems(dataList);
            serviceFragment.adapter.notifyDataSetChanged();

        } else {
            serviceFragment.showToast(message);
        }
        // These steps run after failures too, so the dialog closes, the empty reason appears when
        // no rows are held and the spinner stops.
        serviceFragment.dismissWaitingDialog();
        if (serviceFragment.getEmptyViewHelper() != null) {
            serviceFragment.getEmptyViewHelper().showEmpty(serviceFragment.adapter.isEmpty());
            serviceFragment.getEmptyViewHelper().setReason("还没有服务项目的安排T.T");
        }

        if (serviceFragment.getRefreshHelper() != null) {
            serviceFragment.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }
}
