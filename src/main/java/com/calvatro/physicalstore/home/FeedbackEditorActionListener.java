/*
 * Lets the keyboard's send action submit the feedback form.
 */
package com.calvatro.physicalstore.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FeedbackEditorActionListener implements TextView.OnEditorActionListener {
    final FeedbackUI feedback;

    FeedbackEditorActionListener(FeedbackUI feedback) {
        this.feedback = feedback;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks the send action as handled; any other action returns false, so the
        // editor's default behaviour applies.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            feedback.submit();
            return true;
        }

        return false;
    }
}
