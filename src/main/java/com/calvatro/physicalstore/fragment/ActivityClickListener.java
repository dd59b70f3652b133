/*
 * Opens the web page of a favorited activity when its row in the favorites list is tapped, and
 * passes share data built from that same activity.
 */
package com.calvatro.physicalstore.fragment;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;
import com.calvatro.physicalstore.common.model.ActivityInfo;
import com.calvatro.physicalstore.common.ui.PSWebUI;

class ActivityClickListener extends DebouncedClickListener {
    final FavoriteListFragment.FavoriteAdapter adapter;
    final ActivityInfo activity;

    ActivityClickListener(FavoriteListFragment.FavoriteAdapter adapter, ActivityInfo activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // The collect type is read from the adapter's owning fragment, so the share info matches
        // the favorites tab that built this row; the activity URL serves as both the page to load
        // and the shared link.
        PSWebUI.startActivity(adapter.getContext(), activity.getTitle(), activity.getActivityUrl(), new PSWebUI.ShareInfo(adapter.favoriteFragment.collectType, activity.getId(), activity.getTitle(),
                activity.getSummary(), activity.getImgUrl(), activity.getActivityUrl()));
    }
}
