/*
 * Reloads a list screen when its empty view is tapped, by calling onLoadData with null; the
 * interval is passed to DebouncedClickListener.
 */
package com.veltenor.lykit.base;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;

class EmptyViewClickListener extends DebouncedClickListener {

    final BaseListActivity activity;

    EmptyViewClickListener(BaseListActivity activity, int milliseconds) {
        super(milliseconds);
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onLoadData(null);
    }
}
