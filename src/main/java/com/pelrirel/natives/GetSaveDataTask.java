package com.pelrirel.natives;

import com.gamesdk.core.ServerApi;

final class GetSaveDataTask implements Runnable {
    final NativeUrlListener listener;
    /**
     * Holds the user id passed to Pay.DownloadSaveData, despite the field name.
     */
    final String gameData;

    GetSaveDataTask(String data, NativeUrlListener cb) {
        gameData = data;
        listener = cb;
    }

    @Override
    public final void run() {
        ServerApi.getSaveData(gameData, listener);
    }
}
