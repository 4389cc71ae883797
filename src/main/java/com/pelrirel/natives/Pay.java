/*
 * Static bridge for native game code. javaInit stores the Activity and starts SdkManager, and it
 * must run first because every other call uses mActivity. Most calls wrap their work in a task
 * posted to the UI thread, while doPay requests payment on the caller's thread. The three Submit
 * and GetIsShow methods do nothing.
 */
package com.pelrirel.natives;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gamesdk.core.SdkManager;

public class Pay {
	/**
	 * Set only by javaInit and null before it, so any other call made earlier fails on this field.
	 */
	static Activity mActivity;

	/**
	 * The callback is registered with SdkManager before the request, so it is already in place for
	 * this payment.
	 */
	public static void doPay(int xid, NativeCbListener cb) {
        SdkManager.setPayCb(cb);
        doPayNormal(xid);
	}
	
	public static void GetIsShowFreeGiftAdvertizement(String urlBuf){
		
	}
    public static void SubmitAdvertizement(String urlBuf) {
        
    }
    public static void SubmitVideoAdvertizement(String urlBuf) {
        
    }
	public static void SubmitGiftCode(String giftCode, NativeUrlListener cb){
		mActivity.runOnUiThread(new CheckGiftCodeTask(giftCode, cb));
	}
    public static void DownloadSaveData(String userId, NativeUrlListener cb) {
        mActivity.runOnUiThread(new GetSaveDataTask(userId, cb));
    }
    
    public static void GetOpenFrameChance(String userId, NativeUrlListener cb) {
        mActivity.runOnUiThread(new GetOpenFrameChanceTask(userId, cb));
    }
    
    public static void onBackPressed(NativeCbListener cb) {
        mActivity.runOnUiThread(new ExitAppTask(cb));
    }
	
	public static void UploadSaveData(String urlBuf, NativeUrlListener cb) {
        mActivity.runOnUiThread(new SaveGameDataTask(urlBuf, cb));
    }
    
	private static void doPayNormal(int xid) {
        SdkManager.getInstance().requestPay(mActivity, xid,null);
	}

	private static void doPayByActivity(int xid) {
		Intent mIntent = new Intent(mActivity, PayActivity.class);
		Bundle b = new Bundle();
		b.putInt("payposition", xid);
		mIntent.putExtras(b);
		mActivity.startActivity(mIntent);
	}

	public static void javaInit(Object o) {
		mActivity = (Activity) o;
        SdkManager.getInstance().initSdk(mActivity);
	}
	
    /**
     * Same pattern as doPay: the callback is set first, then RepairPay runs on the UI thread.
     */
    public static void repairPay(NativeRepairPayListener cp) {
        SdkManager.setRepairPayCB(cp);
        mActivity.runOnUiThread(new RepairPayTask());
    }
}
