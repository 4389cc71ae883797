/*
 * Runnable that Pay.UploadSaveData posts to the UI thread to send a game data string to ServerApi
 * with the caller's listener.
 */
package com.pelrirel.natives;

import com.gamesdk.core.ServerApi;

final class SaveGameDataTask implements Runnable {
    final NativeUrlListener listener;
    final String gameData;

    SaveGameDataTask(String data, NativeUrlListener cb) {
        gameData = data;
        listener = cb;
    }

    @Override
    public final void run() {
        ServerApi.saveGameData(gameData, listener);
    }
}
