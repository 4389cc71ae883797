/*
 * Passes every message from the FileDownloader unchanged to the DownloadManager's result callback,
 * joining the two interfaces.
 */
package com.telrorix.gamedlutil;

import android.os.Message;

final class ResultForwarder implements DownloadListener {
  final DownloadManager manager;

  ResultForwarder(DownloadManager manager) {
    this.manager = manager;
  }

  @Override
  public final void doMessage(Message msg) {
    manager.resultListener.result(msg);
  }
}
