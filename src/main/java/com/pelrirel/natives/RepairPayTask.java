/*
 * Runnable that Pay.repairPay posts to the UI thread to call SdkManager's RepairPay.
 */
package com.pelrirel.natives;

import com.gamesdk.core.SdkManager;

final class RepairPayTask implements Runnable {

    RepairPayTask() {}

    @Override
    public final void run() {
    	SdkManager.getInstance().RepairPay();
    }
}
