/*
 * Each public call builds a path and a form and hands them to post. post adds the server address,
 * sends the form as a POST on a new thread and calls the listener exactly once from that thread.
 */
package com.gamesdk.core;

import android.app.Activity;

import com.gamesdk.util.AppUtils;
import com.pelrirel.natives.NativeUrlListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Calls to the game's server, whose address is the manifest meta-data GAME_SERVER. Each posts a form
 * off the UI thread and hands the server's status and answer, or -1 and the failure, to the listener.
 */
public class ServerApi {

    public static void checkGiftCode(Activity activity, String code, NativeUrlListener listener) {
        post(activity, "/gift", "code=" + URLEncoder.encode(code, UTF_8), listener);
    }

    public static void getSaveData(String userId, NativeUrlListener listener) {
        // Uses the activity stored by SdkManager.initSdk, so initSdk must have run first.
        post(SdkManager.getInstance().activity, "/load", "userId=" + URLEncoder.encode(userId, UTF_8), listener);
    }

    /** data is the game's form, with the fields userId and data. */
    public static void saveGameData(String data, NativeUrlListener listener) {
        // data goes out unchanged, so the caller must URL-encode the field values itself.
        post(SdkManager.getInstance().activity, "/save", data, listener);
    }

    public static void GetOpenFrameChance(Activity activity, String userId, NativeUrlListener listener) {
        post(activity, "/chance", "userId=" + URLEncoder.encode(userId, UTF_8), listener);
    }

    private static void post(Activity activity, String path, final String form, final NativeUrlListener listener) {
        // Without the GAME_SERVER key this gives a string starting with "null", so new URL fails
        // on the worker and the listener gets -1.
        final String url = AppUtils.getMetaData(activity, "GAME_SERVER") + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    // Asking for output makes HttpURLConnection send a POST.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.getBytes(UTF_8));
                    out.close();
                    // code stays -1 when the failure comes before a status is read; a failure
                    // after this point keeps the status alongside the exception text.
                    code = conn.getResponseCode();
                    // Statuses from 400 up come with the error stream, so the listener gets, for
                    // instance, 403 together with the refusal body.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    result = new String(in.readAllBytes(), UTF_8);
                    in.close();
                } catch (Exception e) {
                    result = e.toString();
                }
                listener.onResult(code, result);
            }
        }).start();
    }
}
