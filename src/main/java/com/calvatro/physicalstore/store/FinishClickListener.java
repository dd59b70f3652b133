/*
 * Closes the player screen when its view is clicked; DebouncedClickListener routes the click to
 * onSingleClick.
 */
package com.calvatro.physicalstore.store;

import android.view.View;

import com.veltenor.lykit.view.DebouncedClickListener;

class FinishClickListener extends DebouncedClickListener {

    final PlayerUI ui;

    FinishClickListener(PlayerUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSingleClick(View v) {
        ui.finish();
    }
}
