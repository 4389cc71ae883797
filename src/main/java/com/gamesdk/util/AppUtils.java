/*
 * Reads string values from the application's manifest meta-data.
 */
package com.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    /** The application's meta-data value for key in the manifest, or null when it has none. */
    public static String getMetaData(Context context, String key) {
        try {
            // Looks up this app's own package; a key that is absent, or whose value is not a
            // string, comes back from getString as null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
