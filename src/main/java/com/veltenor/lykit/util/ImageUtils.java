/*
 * Each method fires a system intent through startActivityForResult, so the answer returns to the
 * activity's onActivityResult under a fixed request code: 32764 for crop, 32765 for camera, 32766
 * for gallery.
 */
package com.veltenor.lykit.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the system camera, gallery and crop screens; ImagePicker.handleResult takes their
 * results by these request codes.
 */
public class ImageUtils {

    public static void cropImage(Activity activity, Uri input, Uri output, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        // An aspect of 1 by 1 fixes a square selection, which outputX and outputY then scale to
        // width by height.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // With EXTRA_OUTPUT the cropped image is written to output instead of being carried in the
        // result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, 32764);
    }

    public static void openCamera(Activity activity, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera saves the photo to this file, so the caller reads it from path once the
        // result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, 32765);
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 32766);
    }
}
