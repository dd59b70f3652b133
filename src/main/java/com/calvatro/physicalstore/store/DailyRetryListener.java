/*
 * Debounced click handler that reloads the daily screen's data by calling onLoadData with a null
 * argument.
 */
package com.calvatro.physicalstore.store;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;

class DailyRetryListener extends DebouncedClickListener {
    final DailyUI ui;

    DailyRetryListener(DailyUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSingleClick(View v) {
        ui.onLoadData(null);
    }
}
