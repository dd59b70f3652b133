package com.calvatro.physicalstore.customer;

import android.view.View;

import com.veltenor.lykit.ui.ActivityChecker;

/**
 * This click handler only passes the profile screen to ActivityChecker.hideSoftInput.
 */
class EditProfileClickListener implements View.OnClickListener {

    final EditProfileUI editProfile;

    EditProfileClickListener(EditProfileUI editProfile) {
        this.editProfile = editProfile;
    }

    @Override
    public void onClick(View v) {
        ActivityChecker.hideSoftInput(editProfile);
    }

}
