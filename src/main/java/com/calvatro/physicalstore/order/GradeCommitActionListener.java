package com.calvatro.physicalstore.order;

import android.view.View;

import com.veltenor.lykit.ui.ActivityChecker;

/**
 * Hands each tap on the grading screen to ActivityChecker.hideSoftInput.
 */
class GradeCommitActionListener implements View.OnClickListener {

    final GradeCommitUI ui;

    GradeCommitActionListener(GradeCommitUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ActivityChecker.hideSoftInput(ui);
    }
}
