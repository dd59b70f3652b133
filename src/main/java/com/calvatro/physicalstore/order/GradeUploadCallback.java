/*
 * Appends each image the picker delivers to the grading screen's picPaths, then refreshes the
 * image view through runOnUiThread, whatever thread delivered the image.
 */
package com.calvatro.physicalstore.order;

import com.veltenor.lykit.ui.ImagePicker;

class GradeUploadCallback implements ImagePicker.ImageCallback {

    final GradeCommitUI ui;

    GradeUploadCallback(GradeCommitUI ui) {
        this.ui = ui;
    }

    @Override
    public void onImageReady(String imagePath) {
        ui.picPaths.add(imagePath);
        ui.runOnUiThread(new GradeImageRefresher(this));
    }
}
