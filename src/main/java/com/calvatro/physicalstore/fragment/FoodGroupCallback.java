/*
 * Receives the food group list for a MealListFragment. On SUCCESS it replaces the adapter's groups
 * and redraws them; on any other state it shows the message as a toast. Either way it then closes
 * the waiting dialog, shows or hides the empty view according to whether the adapter is empty, and
 * ends the refresh animation.
 */
package com.calvatro.physicalstore.fragment;

import com.calvatro.physicalstore.common.model.FoodGroupInfo;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

class FoodGroupCallback extends ApiListCallback<FoodGroupInfo> {

    final MealListFragment fragment;

    FoodGroupCallback(MealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(ApiState state, String message, List<FoodGroupInfo> items) {
        if (state == ApiState.SUCCESS) {
            fragment.adapter.setGroups(items);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.showToast(message);
        }
        fragment.dismissWaitingDialog();
        if (fragment.getEmptyViewHelper() != null) {
            // The empty view follows the adapter even after a failure, so a failed load with no
            // earlier groups shows the empty reason.
            fragment.getEmptyViewHelper().showEmpty(fragment.adapter.isEmpty());
            fragment.getEmptyViewHelper().setReason("还没有月子餐的安排T.T");
        }
        if (fragment.getRefreshHelper() != null) {
            fragment.getRefreshHelper().refreshLayout.endRefreshing();
        }
    }
}
