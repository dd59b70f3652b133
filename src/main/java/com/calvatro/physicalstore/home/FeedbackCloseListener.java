package com.calvatro.physicalstore.home;

import android.view.View;

import com.veltenor.lykit.ui.ActivityChecker;

/**
 * Background tap handler for FeedbackUI; passes the activity to ActivityChecker.hideSoftInput.
 */
class FeedbackCloseListener implements View.OnClickListener {
    final FeedbackUI feedback;

    FeedbackCloseListener(FeedbackUI feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onClick(View v) {
        ActivityChecker.hideSoftInput(feedback);
    }
}
