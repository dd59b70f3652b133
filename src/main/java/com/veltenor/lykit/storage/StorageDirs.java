/*
 * Resolves the app's files, cache and image directories, creating the cache and image ones, and
 * keeps their paths in static fields for the getters. It can also wipe the cache and recreate the
 * directories. initDirs must run first, or every getter returns null.
 */
package com.veltenor.lykit.storage;

import android.content.Context;
import android.os.Environment;

import com.veltenor.lykit.util.FileUtils;
import com.veltenor.lykit.util.PathUtils;
import com.veltenor.lykit.util.StringUtils;

import java.io.File;

/**
 * 在sd卡上存取文件的统一位置
 */
public class StorageDirs {
    private static String filesPath;
    private static String cachePath;
    private static String imagePath;

	public static String getFilesPath() {
        return filesPath;
    }

    /**
	 * 初始化app files所需要的文件夹
	 */
	public static boolean initDirs(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to the storage root when the app-specific external directory is unavailable,
        // so the image folder then lands under that root.
        dir = dir == null ? Environment.getExternalStorageDirectory() : dir;
        filesPath = dir.getAbsolutePath();

        dir = context.getExternalCacheDir();
        dir = dir == null ? context.getCacheDir() : dir;
        cachePath = PathUtils.makeDirs(dir.getAbsolutePath());

        imagePath = PathUtils.makeDirs(filesPath + "/image");
		return !StringUtils.isEmpty(filesPath)
				&& !StringUtils.isEmpty(cachePath)
				&& !StringUtils.isEmpty(imagePath);
	}

    public static String getCachePath() {
        return cachePath;
    }

    public static void clearCache(Context context) {
        if (context != null) {
            FileUtils.deleteFile(getCachePath());
            // Rebuilds the directories after the delete, so the cache path exists again.
            initDirs(context);
        }
    }

}
