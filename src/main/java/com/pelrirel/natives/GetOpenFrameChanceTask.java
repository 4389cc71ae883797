package com.pelrirel.natives;

import com.gamesdk.core.ServerApi;

final class GetOpenFrameChanceTask implements Runnable {
    final NativeUrlListener listener;
    final String gameData;
    
    GetOpenFrameChanceTask(String data, NativeUrlListener cb) {
        gameData = data;
        listener = cb;
    }

    @Override
    public final void run() {
        // Pay.mActivity is read when the task runs, not when it is built.
        ServerApi.GetOpenFrameChance(Pay.mActivity, gameData, listener);
    }
}
