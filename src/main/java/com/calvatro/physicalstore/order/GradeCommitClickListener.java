package com.calvatro.physicalstore.order;

import android.view.View;

import com.veltenor.lykit.ui.ActivityChecker;

/**
 * Hands each tap on the grading screen to ActivityChecker.hideSoftInput.
 */
class GradeCommitClickListener implements View.OnClickListener {

    final GradeCommitUI ui;

    GradeCommitClickListener(GradeCommitUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ActivityChecker.hideSoftInput(ui);
    }
}
