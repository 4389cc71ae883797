/*
 * Runnable that Pay posts to the UI thread to check a gift code through ServerApi, using Pay's
 * stored activity and the caller's listener.
 */
package com.pelrirel.natives;

import com.gamesdk.core.ServerApi;

final class CheckGiftCodeTask implements Runnable {
    final NativeUrlListener listener;
    final String giftCode;

    CheckGiftCodeTask(String code, NativeUrlListener cb) {
        giftCode = code;
        listener = cb;
    }

    @Override
    public final void run() {
        ServerApi.checkGiftCode(Pay.mActivity, giftCode, listener);
    }
}
