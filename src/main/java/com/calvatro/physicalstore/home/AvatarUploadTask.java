/*
 * Runs on a pool thread. It shrinks the picked image with BitmapUtils, using the screen density of
 * the fragment's resources, then uploads the result for the current customer as an avatar, with
 * AvatarUploadCallback taking the answer.
 */
package com.calvatro.physicalstore.home;

import com.veltenor.lykit.util.BitmapUtils;
import com.calvatro.physicalstore.common.enums.FilePurpose;
import com.calvatro.physicalstore.main.AccountManager;
import com.calvatro.physicalstore.main.ApiClient;

/**
 * 头像上传任务
 */
class AvatarUploadTask implements Runnable {

    final AvatarPickCallback callback;
    final String imagePath;

    AvatarUploadTask(AvatarPickCallback callback, String imagePath) {
        this.callback = callback;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        // Compression comes first, so the uploaded file is the copy at compressPath and not the
        // picked original.
        String compressPath = BitmapUtils.compressBitmapFile(
                callback.fragment.getActivity(), imagePath, 200, 200,
                callback.fragment.getResources().getDisplayMetrics().densityDpi, 100);
        ApiClient.newInstance().uploadFileWithCallback(AccountManager.getInstance().getCustomerId(),
                compressPath, FilePurpose.AVATAR, new AvatarUploadCallback(this));
    }

}
