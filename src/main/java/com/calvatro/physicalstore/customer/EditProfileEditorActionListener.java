/*
 * Connects a profile text field's keyboard action to the profile screen's submit method.
 */
package com.calvatro.physicalstore.customer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the profile when the IME send action fires.
 */
class EditProfileEditorActionListener implements TextView.OnEditorActionListener {

    final EditProfileUI editProfile;

    EditProfileEditorActionListener(EditProfileUI editProfile) {
        this.editProfile = editProfile;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks the send action as handled; any other action returns false so the
        // text view's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            editProfile.submit();
            return true;
        }
        return false;
    }

}
