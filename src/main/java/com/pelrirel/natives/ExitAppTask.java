/*
 * Runnable posted by Pay.onBackPressed that registers the quit callback with SdkManager before
 * asking it to exit the app.
 */
package com.pelrirel.natives;

import com.gamesdk.core.SdkManager;

final class ExitAppTask implements Runnable {
    final NativeCbListener quitCallback;

    ExitAppTask(NativeCbListener cb) {
        quitCallback = cb;
    }

    @Override
    public final void run() {
        SdkManager.setQuitCb(quitCallback);
        SdkManager.getInstance().exitApp();
    }
}
