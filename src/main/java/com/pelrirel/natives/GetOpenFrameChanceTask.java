/*
 * Runnable that Pay posts to the UI thread to ask ServerApi for a user's open-frame chance,
 * passing Pay's activity and the listener.
 */
package com.pelrirel.natives;

import com.gamesdk.core.ServerApi;

final class GetOpenFrameChanceTask implements Runnable {
    final NativeUrlListener listener;
    final String userId;
    
    GetOpenFrameChanceTask(String id, NativeUrlListener cb) {
        userId = id;
        listener = cb;
    }

    @Override
    public final void run() {
        ServerApi.GetOpenFrameChance(Pay.mActivity, userId, listener);
    }
}
