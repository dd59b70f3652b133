/*
 * Starts an avatar upload from a picked image path: it opens the waiting dialog, which
 * AvatarUploadCallback later closes, and runs AvatarUploadTask on the thread pool.
 */
package com.calvatro.physicalstore.home;

import com.veltenor.lykit.ui.ImagePicker;
import com.veltenor.lykit.util.ThreadPool;

/**
 * 头像选择回调
 */
class AvatarPickCallback implements ImagePicker.ImageCallback {

    final MineFragment fragment;

    AvatarPickCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageReady(String path) {
        fragment.showWaitingDialog();
        ThreadPool.execute(new AvatarUploadTask(this, path));
    }

}
