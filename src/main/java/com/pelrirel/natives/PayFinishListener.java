/*
 * Closes the PayActivity that started a payment once SdkManager reports that the payment has
 * finished.
 */
package com.pelrirel.natives;

import com.gamesdk.callback.OnPayFinishListener;

final class PayFinishListener implements OnPayFinishListener {
    final PayActivity activity;

    PayFinishListener(PayActivity pa) {
        activity = pa;
    }

    @Override
    public final void onPayFinish() {
        activity.finish();
    }
}
