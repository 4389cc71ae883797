/*
 * Callback through which the download code reports progress, failure and completion as Message
 * bundles.
 */
package com.telrorix.gamedlutil;

import android.os.Message;

/**
 * Handed in by the library's caller. Bundle "type": 1 progress (filesize, downloadSize), 2 failure
 * (idx: init's code), 3 finished (path, filename); "id" is the download id.
 */
public interface DownloadCallback {
    void result(Message msg);
}
