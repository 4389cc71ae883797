/*
 * Unlike the real SDK, Init ignores the app info, and pay shows no payment screen and charges
 * nothing, returning the shared flag last set by setPaidForTest.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * Stand-in for the Xiaomi game center SDK (billing and sign-in), which can't be had here. It takes
 * no money: every payment answers unpaid, unless a test's own call sets it paid.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static boolean paid = false;

    public static void Init(Context context, MiAppInfo appInfo) {
        Log.i(TAG, "Init");
    }

    /** For tests only: makes the following payments answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Asks to pay price (in fen) for the order of goodName; returns whether it was paid. */
    public static boolean pay(Activity activity, String orderId, String goodName, int price) {
        Log.i(TAG, "pay " + orderId + " " + goodName + " " + price + (paid ? " paid" : " unpaid"));
        return paid;
    }
}
