/*
 * Resolves the device's location on each lookup call: reads the service address from the manifest,
 * fetches a "province,city" answer on a new thread, maps the province name to its id through
 * PinyinUtils.regionNames, and hands all three to the callback on that worker thread.
 */
package com.braletor.units.location;

import android.util.Log;

import com.gamesdk.util.AppUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Looks up this device's province and city by its IP address at the service named by the manifest
 * meta-data IP_LOCATION_URL, which answers "province,city".
 */
public class IpLocator {
    private static IpLocator instance = null;

    public static IpLocator getInstance() {
        if (instance == null) {
            instance = new IpLocator();
        }
        return instance;
    }

    /** Reports the province, its id and the city off the UI thread; a failed lookup reports nothing. */
    public void lookup(final LocationCallback callback) {
        // Read on the calling thread; a missing key gives null, which makes new URL throw inside
        // the try, so nothing is reported.
        final String url = AppUtils.getMetaData(CityInfo.getInstance().context, "IP_LOCATION_URL");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    InputStream in = conn.getInputStream();
                    String[] answer = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split(",");
                    in.close();
                    // Starts at the default id. The loop steps over id/name pairs, so
                    // "Zhejiang,hangzhou" matches "zhejiang" at index 23 regardless of case and
                    // yields "33"; an unknown name keeps "0".
                    String provinceId = PinyinUtils.regionNames[0];
                    for (int i = 0; i < PinyinUtils.regionNames.length; i += 2) {
                        if (PinyinUtils.regionNames[i + 1].equalsIgnoreCase(answer[0])) {
                            provinceId = PinyinUtils.regionNames[i];
                        }
                    }
                    // An answer without a comma throws on answer[1] before the callback runs, so
                    // it only reaches the log below.
                    callback.onLocation(answer[0], provinceId, answer[1]);
                } catch (Exception e) {
                    Log.v("z_loc", "lookup failed: " + e);
                }
            }
        }).start();
    }
}
