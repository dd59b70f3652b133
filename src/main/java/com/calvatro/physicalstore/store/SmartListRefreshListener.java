/*
 * Debounced click handler that shows the waiting dialog and then starts a refresh of SmartListUI.
 */
package com.calvatro.physicalstore.store;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;

class SmartListRefreshListener extends DebouncedClickListener {
    final SmartListUI ui;

    SmartListRefreshListener(SmartListUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSingleClick(View v) {
        ui.showWaitingDialog();
        ui.onBeginRefresh();
    }
}
