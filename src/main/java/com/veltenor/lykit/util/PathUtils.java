package com.veltenor.lykit.util;

import java.io.File;

public class PathUtils {

    /**
     * Creates the directory and its parents; returns the path, or null when it can't be made.
     */
    public static String makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() ? path : null;
    }
}
