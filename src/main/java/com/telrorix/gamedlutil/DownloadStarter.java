/*
 * Runs on the thread that DownloadManager starts: it builds a FileDownloader for the manager's id,
 * initializes it with the manager's settings and forwarder, and starts the download when init
 * succeeds. Each failure reaches resultListener as type 2, with idx holding init's code, or 0 when
 * download() throws.
 */
package com.telrorix.gamedlutil;

import android.os.Message;

final class DownloadStarter implements Runnable {
  final DownloadManager manager;
  DownloadStarter(DownloadManager m) {
    manager = m;
  }

  // 初始化下载器并开始下载
  @Override
  public final void run() {
    manager.downloader = new FileDownloader(manager.dexCode);
    // 初始化下载器
    int state =
        manager.downloader.init(manager.sourceUrl, manager.saveDir,
            manager.fileName, manager.callbackHandler,
            manager.threadCount,
            manager.context.getApplicationContext());
    // init returns -1 on success and 0 to 5 for the different failures.
    if (state < 0) {
      // 开始下载
      try {
        manager.downloader.download();
      } catch (Exception e) {
        Message message = new Message();
        message.getData().putInt("type", 2);
        message.getData().putInt("idx", 0);
        message.getData().putString("id", manager.dexCode);
        manager.resultListener.result(message);
        e.printStackTrace();
      }
    } else {
      Message message = new Message();
      message.getData().putInt("type", 2);
      message.getData().putInt("idx", state);
      message.getData().putString("id", manager.dexCode);
      manager.resultListener.result(message);
    }
  }
}
