/*
 * Lets the user get an image from the camera or the gallery, with an optional square crop.
 * showPickerWithCrop opens a two-item dialog whose listener calls takePhoto or pickFromGallery.
 * Those calls record the crop flag and, for the camera, a target cache file keyed by the
 * activity's hash. The activity's result must then be passed to handleResult, which either starts
 * a crop whose output is later delivered from the pending path, or loads the image on the thread
 * pool and passes a path to the callback. cropEnabled and pendingPaths are static and shared by
 * every activity.
 */
package com.veltenor.lykit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.veltenor.lykit.R;
import com.veltenor.lykit.storage.StorageDirs;
import com.veltenor.lykit.util.Logger;
import com.veltenor.lykit.util.ThreadPool;
import com.veltenor.lykit.util.BitmapUtils;
import com.veltenor.lykit.util.DialogUtils;
import com.veltenor.lykit.util.ImageUtils;
import com.veltenor.lykit.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ImagePicker {

    /**
     * A single flag for every activity; whichever of takePhoto or pickFromGallery ran last decides
     * whether the next result is cropped.
     */
    private static boolean cropEnabled = false;

    /**
     * Holds one pending output path per activity hash; a later camera capture or gallery crop on
     * the same activity replaces it.
     */
    private static Map<Integer, String> pendingPaths = new HashMap<>();

    private static String newImagePath() {
        // The leading slash lets the name be appended directly to the cache directory path.
        return "/" + System.currentTimeMillis() + ".jpg";
    }

    public static synchronized String getRealPath(Context cxt, Uri uri) {
        String path = uri.getPath();
        String[] proj = {MediaStore.Images.Media.DATA};
        // If the query returns null, an empty cursor or no data column, the uri's own path is
        // returned.
        Cursor cursor = cxt.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            int idx = cursor.getColumnIndex(proj[0]);
            // The index is negative when the cursor has no data column, and moveToFirst fails on
            // an empty cursor; either way the uri path is kept.
            if (idx >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(idx);
            }
            cursor.close();
        }
        return path;
    }

    public static void showPicker(Activity atv) {
        showPickerWithCrop(atv, false);
    }

    public static void showPickerWithCrop(Activity atv, boolean enableCrop) {
        if (ActivityChecker.isAlive(atv)) {
            DialogUtils.showListDialog(atv, null, new String[]{
                    atv.getString(R.string.common_open_camera),
                    atv.getString(R.string.common_open_gallery)
            }, new PickerClickListener(atv, enableCrop));
        }
    }

    public static boolean handleResult(Activity atv, int requestCode, int resultCode, Intent data, ImageCallback callback) {
        boolean isHandled = true;
        // The method returns false unless the activity is alive, the result is OK and the request
        // code is one of the three cases, so the caller can handle other results itself.
        if (ActivityChecker.isAlive(atv) && resultCode == Activity.RESULT_OK) {
            Logger.debug("onSelectCallback, requestCode:" + requestCode + " resultCode:" + resultCode);

            // The screen width is used for both crop sides, which gives a square crop; for
            // example, a 1080 px screen gives a 1080 by 1080 crop.
            int width = atv.getResources().getDisplayMetrics().widthPixels;
            switch (requestCode) {
                // cropped image is ready at the pending path
                case 32764:
                    // The crop was written to the path recorded earlier for this activity, so the
                    // callback gets that path directly.
                    if (callback != null) callback.onImageReady(getPendingPath(atv));
                    break;
                // photo taken with the camera
                case 32765:
                    String path = getPendingPath(atv);
                    if (cropEnabled) {
                        Uri uri = Uri.fromFile(new File(path));
                        // The same uri is both source and output, so the photo is cropped in place
                        // and the crop case can still find it at the pending path.
                        ImageUtils.cropImage(atv, uri, uri, width, width);
                    } else if (callback != null) {
                        // Without crop, loading runs on the thread pool so the compression stays
                        // off the caller's thread.
                        ThreadPool.execute(new LoadImageTask(atv, path, callback));
                    }
                    break;
                // image picked from the gallery
                case 32766:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            if (cropEnabled) {
                                // A gallery image has no file of ours, so a new cache file is
                                // chosen for the crop output and recorded for the crop case.
                                String imagePath = StorageDirs.getCachePath() + newImagePath();
                                pendingPaths.put(atv.hashCode(), imagePath);
                                ImageUtils.cropImage(atv, uri, Uri.fromFile(new File(imagePath)),
                                        width, width);
                            } else if (callback != null) {
                                // The content uri is turned into a file path before loading;
                                // getRealPath falls back to the uri's own path.
                                ThreadPool.execute(new LoadImageTask(atv, getRealPath(atv, uri), callback));
                            }
                        }
                    }
                    break;
                default:
                    isHandled = false;
                    break;
            }
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    public static synchronized String getPendingPath(Activity atv) {
        // Returns null for a null activity, or when nothing was recorded for this activity's hash.
        return atv == null ? null : pendingPaths.get(atv.hashCode());
    }

    public static synchronized void takePhoto(Activity atv, boolean isCrop) {
        // The path is recorded before the camera opens, so handleResult can find it when the photo
        // result arrives.
        cropEnabled = isCrop;
        String path = StorageDirs.getCachePath() + newImagePath();
        pendingPaths.put(atv.hashCode(), path);
        ImageUtils.openCamera(atv, path);
    }

    public static synchronized void pickFromGallery(Activity atv, boolean isCrop) {
        // Nothing is recorded here; a crop path is chosen only when the gallery result comes back.
        cropEnabled = isCrop;
        ImageUtils.openGallery(atv);
    }

    /**
     * A weak reference lets a queued task skip delivery once the activity is gone. The path and
     * the callback are held by this task alone, so they stay until it runs.
     */
    private static class LoadImageTask implements Runnable {
        WeakReference<Activity> activityRef;
        String path;
        ImageCallback callback;

        private LoadImageTask(Activity atv, String path, ImageCallback callback) {
            activityRef = new WeakReference<>(atv);
            this.path = path;
            this.callback = callback;
        }

        @Override
        public void run() {
            Activity atv = activityRef.get();
            // Delivery is skipped when the activity is collected or not alive, or the path is
            // empty.
            if (ActivityChecker.isAlive(atv) && !StringUtils.isEmpty(path) && callback != null) {
                // The callback runs on the pool thread and gets the path returned by
                // compressForScreen, not the source path.
                callback.onImageReady(BitmapUtils.compressForScreen(atv, path, 200));
            }
        }
    }

    public interface ImageCallback {
        /**
         * Receives the image path; for a loaded image this is the path returned by
         * compressForScreen.
         */
        void onImageReady(String path);
    }


}
