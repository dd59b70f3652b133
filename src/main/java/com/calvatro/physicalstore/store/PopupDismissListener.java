/*
 * Dismisses the knowledge screen's popup on click and clears the field, so a second click finds
 * null and does nothing.
 */
package com.calvatro.physicalstore.store;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

    final KnowledgeUI ui;

    PopupDismissListener(KnowledgeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        if (ui.popupWindow != null) {
            ui.popupWindow.dismiss();
            ui.popupWindow = null;
        }
    }
}
