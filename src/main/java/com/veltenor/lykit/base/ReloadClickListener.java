/*
 * Makes a debounced click reload the host fragment's data by calling its onLoadData with a null
 * argument.
 */
package com.veltenor.lykit.base;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;

class ReloadClickListener extends DebouncedClickListener{
    final BaseRecyclerFragment host;
    ReloadClickListener(BaseRecyclerFragment host, int debouncedInterval) {
        super(debouncedInterval);
        this.host = host;
    }

    @Override
    public void onSingleClick(View v) {
        host.onLoadData(null);
    }
}
