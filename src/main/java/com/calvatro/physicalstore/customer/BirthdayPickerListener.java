/*
 * Turns the date picked in a dialog into a yyyy-MM-dd string and writes it into the profile
 * screen's birthday field.
 */
package com.calvatro.physicalstore.customer;

import java.util.Calendar;

import com.veltenor.lykit.util.DateUtils;
import com.veltenor.lykit.util.DialogUtils;

class BirthdayPickerListener implements DialogUtils.OnDateSelectedListener {

    final EditProfileUI editProfile;

    BirthdayPickerListener(EditProfileUI editProfile) {
        this.editProfile = editProfile;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        // Only year, month and day are replaced; the current time of day from getInstance stays,
        // and the yyyy-MM-dd format drops it.
        date.set(year, month, day);
        editProfile.birthdayView.setText(DateUtils.formatDate(date.getTime(), "yyyy-MM-dd"));
    }

}
