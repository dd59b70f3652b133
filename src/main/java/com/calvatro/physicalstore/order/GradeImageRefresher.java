/*
 * Shows every path in the grading screen's picPaths list in its image view; GradeUploadCallback
 * schedules it on the UI thread after each pick.
 */
package com.calvatro.physicalstore.order;

class GradeImageRefresher implements Runnable {

    final GradeUploadCallback uploadCallback;

    GradeImageRefresher(GradeUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        uploadCallback.ui.gradeImageView.setImagePathList(uploadCallback.ui.picPaths);
    }
}
