/*
 * Writes error-level messages to the Android log under the gamesdk tag.
 */
package com.gamesdk.log;

import android.util.Log;

/** The SDK's log, under one tag. */
public class Logger {
    private static final String TAG = "gamesdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
