/*
 * Wraps the Xiaomi pay call and the game's native callbacks. requestPay turns a pay point index
 * into an order and records it in the paid_orders preferences when the payment succeeds. It then
 * tells the game through the static pay callback and drops the record only after that callback
 * returns. RepairPay later hands any record still there to the repair callback. initSdk must run
 * before RepairPay and exitApp, which use the stored activity.
 */
package com.gamesdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gamesdk.callback.OnPayFinishListener;
import com.pelrirel.natives.MTPayData;
import com.pelrirel.natives.NativeCbListener;
import com.pelrirel.natives.NativeRepairPayListener;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Map;
import java.util.UUID;

/**
 * The game's SDK layer: pays through the Xiaomi SDK, reports to the game's callbacks, keeps each
 * paid order until the game has taken it, and passes pause and resume on to analytics.
 */
public class SdkManager {
    /** The pay points, by xid: good name, price in fen. */
    private static final String[][] PAY_POINTS = {
            {"60 gold", "600"},
            {"300 gold", "2800"},
            {"Monthly VIP", "3000"},
    };
    private static SdkManager instance = null;
    private static NativeCbListener payCb;
    private static NativeCbListener quitCb;
    private static NativeRepairPayListener repairPayCb;
    /**
     * Set only by initSdk; RepairPay, exitApp and ServerApi's load and save calls read it.
     */
    Activity activity;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public static void setPayCb(NativeCbListener cb) {
        payCb = cb;
    }

    public static void setQuitCb(NativeCbListener cb) {
        quitCb = cb;
    }

    public static void setRepairPayCB(NativeRepairPayListener cb) {
        repairPayCb = cb;
    }

    public static void onPause(Activity activity) {
        TalkingDataGA.onPause(activity);
    }

    public static void onResume(Activity activity) {
        TalkingDataGA.onResume(activity);
    }

    public void initSdk(Activity activity) {
        this.activity = activity;
    }

    /** Pays pay point xid; the pay callback hears the result, then listener hears that it finished. */
    public void requestPay(Activity activity, int xid, OnPayFinishListener listener) {
        MTPayData data = new MTPayData();
        // xid indexes PAY_POINTS directly, so a value outside 0..2 throws here, before the try,
        // and the finish listener is not called.
        data.setGood_name(PAY_POINTS[xid][0]);
        data.setPrice(Integer.parseInt(PAY_POINTS[xid][1]));
        data.setPay_order_id(UUID.randomUUID().toString());
        SharedPreferences orders = paidOrders(activity);
        try {
            boolean paid = MiCommplatform.pay(activity, data.getPay_order_id(), data.getGood_name(), data.getPrice());
            if (paid) {
                // kept until the pay callback has taken it; RepairPay hands on what stays
                orders.edit().putInt(data.getPay_order_id(), xid).commit();
            }
            if (payCb != null) {
                payCb.onResult(paid, String.valueOf(xid));
                // This runs only after onResult returns, so a throwing game callback leaves the
                // order stored for RepairPay; a paid order also stays when no pay callback is set.
                // For an unpaid order the removal finds nothing.
                orders.edit().remove(data.getPay_order_id()).commit();
            }
        } finally {
            if (listener != null) {
                listener.onPayFinish();
            }
        }
    }

    /** Hands each paid order whose delivery was never confirmed to the repair callback, once. */
    public void RepairPay() {
        SharedPreferences orders = paidOrders(activity);
        for (Map.Entry<String, ?> order : orders.getAll().entrySet()) {
            // Values were written with putInt, hence the Integer cast, and repairPayCb must be
            // set. Each entry is removed after its callback returns, so a throwing callback leaves
            // that entry and the rest for the next call.
            repairPayCb.onRepairPay((Integer) order.getValue(), order.getKey());
            orders.edit().remove(order.getKey()).commit();
        }
    }

    public void exitApp() {
        if (quitCb != null) {
            // The game hears about the exit before the activity finishes.
            quitCb.onResult(true, "exit");
        }
        activity.finish();
    }

    private static SharedPreferences paidOrders(Context context) {
        return context.getSharedPreferences("paid_orders", Context.MODE_PRIVATE);
    }
}
