/*
 * Small helpers for the location code: a connectivity check, and string values kept in the private
 * preferences file z_location.
 */
package com.braletor.units.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LocationUtils {
    private static final String PREFS = "z_location";

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    public static String readCache(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveCache(Context context, String key, String value) {
        // commit writes synchronously, so a readCache right after this call sees the value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
