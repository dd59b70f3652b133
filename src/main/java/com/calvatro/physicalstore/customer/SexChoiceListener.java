/*
 * Stores the sex picked in a choice dialog on the profile screen and shows its display text in the
 * sex field.
 */
package com.calvatro.physicalstore.customer;

import android.content.DialogInterface;

import com.calvatro.physicalstore.common.enums.Sex;

class SexChoiceListener implements DialogInterface.OnClickListener {

    final EditProfileUI editProfile;

    SexChoiceListener(EditProfileUI editProfile) {
        this.editProfile = editProfile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 maps to MAN, and every other index, not just 1, maps to WOMAN.
        editProfile.sex = (which == 0) ? Sex.MAN : Sex.WOMAN;
        editProfile.sexView.setText(editProfile.sex.getFrindlyString());
    }

}
