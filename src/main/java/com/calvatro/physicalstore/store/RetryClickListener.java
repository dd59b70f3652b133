/*
 * Reloads the meal screen on a debounced click by calling onLoadData with a null saved state.
 */
package com.calvatro.physicalstore.store;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;

class RetryClickListener extends DebouncedClickListener {

    final MealUI ui;

    RetryClickListener(MealUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSingleClick(View v) {
        ui.onLoadData(null);
    }
}
