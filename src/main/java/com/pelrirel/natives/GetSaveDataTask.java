/*
 * Runnable that Pay.DownloadSaveData posts to the UI thread to fetch a user's save data from
 * ServerApi for the given listener.
 */
package com.pelrirel.natives;

import com.gamesdk.core.ServerApi;

final class GetSaveDataTask implements Runnable {
    final NativeUrlListener listener;
    final String userId;

    GetSaveDataTask(String id, NativeUrlListener cb) {
        userId = id;
        listener = cb;
    }

    @Override
    public final void run() {
        ServerApi.getSaveData(userId, listener);
    }
}
