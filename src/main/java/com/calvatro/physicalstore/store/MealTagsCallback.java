/*
 * Handles the tag list that supplies the meal screen's tab titles. On success it stores them and
 * refreshes the pager adapter; on failure it shows the message. It then dismisses the waiting
 * dialog and shows either the empty view or the tab layout.
 */
package com.calvatro.physicalstore.store;

import android.view.View;

import com.veltenor.lykit.util.ListUtils;
import com.calvatro.physicalstore.common.network.ApiListCallback;
import com.calvatro.physicalstore.common.network.ApiState;

import java.util.List;

class MealTagsCallback extends ApiListCallback<String> {

    final MealUI ui;

    MealTagsCallback(MealUI ui) {
        this.ui = ui;
    }

    @Override
    public void success(ApiState state, String resultMsg, List<String> result) {
        if (state == ApiState.SUCCESS) {
            ui.tabTitles = result;
            ui.pagerAdapter.notifyDataSetChanged();
        } else {
            ui.showToast(resultMsg);
        }

        ui.dismissWaitingDialog();
        // Decided by this response's result, not by the stored titles, so an empty result hides
        // the tab layout and shows the empty view.
        if (ListUtils.isEmpty(result)) {
            ui.emptyHelper.showEmpty(true);
            ui.getTabLayout().setVisibility(View.GONE);
        } else {
            ui.emptyHelper.showEmpty(false);
            // Binds the tab layout to the view pager, then rebuilds its tabs from the pager
            // adapter.
            ui.getTabLayout().setupWithViewPager(ui.viewPager);
            ui.getTabLayout().setTabsFromPagerAdapter(ui.pagerAdapter);
            ui.getTabLayout().setVisibility(View.VISIBLE);
        }
    }

}
