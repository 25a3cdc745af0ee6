/*
 * Builds paths under the external storage root: rootDir is fixed when the class loads, and
 * getApkDir returns its kfha/apk folder, or "/mnt/sdcard" when the root is null.
 */
package com.zalvania.comewell.storage;

import android.os.Environment;

import java.io.File;

public class KfhaStorage {
    public static final String rootDir = Environment
            .getExternalStorageDirectory() + "/kfha";

    public static String getApkDir() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        if (sdcardDir != null)
            return sdcardDir.getAbsolutePath() + "/kfha/apk";
        return "/mnt/sdcard";
    }
}
