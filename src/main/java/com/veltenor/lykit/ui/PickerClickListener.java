/*
 * Handles a tap in the picker dialog: item 0 takes a photo, and any other index opens the gallery.
 * Both pass along the activity and the crop flag that were fixed when the dialog was built.
 */
package com.veltenor.lykit.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class PickerClickListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final boolean crop;

    PickerClickListener(Activity activity, boolean crop) {
        this.activity = activity;
        this.crop = crop;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            ImagePicker.takePhoto(activity, crop);
        } else {
            ImagePicker.pickFromGallery(activity, crop);
        }
    }
}
