/*
 * Checks the external storage state and creates directories.
 */
package com.telrorix.gamedlutil;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {
    /** Whether external storage is mounted and writable. */
    public static boolean CanUseSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void createSDDir(String dirPath) {
        // mkdirs also makes missing parents; its result is ignored, so an existing directory
        // raises nothing.
        new File(dirPath).mkdirs();
    }
}
