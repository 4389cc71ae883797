/*
 * Front end for one download: the constructor stores the context, source URL and result callback,
 * and start_download records the target directory, file name and id, creates the directory when
 * SDCardUtil reports the card usable, then runs DownloadStarter on a new thread. DownloadStarter
 * builds the FileDownloader into the downloader field, whose events reach resultListener through
 * ResultForwarder; stop_down does nothing until that field is set.
 */
package com.telrorix.gamedlutil;

import android.content.Context;

import com.gamesdk.log.Logger;

/**
 * 功能：文件下载器。
 * 
 */

public final class DownloadManager {
  Context context;
  String sourceUrl;
  // 下载线程数
  public int threadCount = 3;
  // 储存路径
  public String saveDir;
  // 文件名
  public String fileName;
  public static String currentUrl = null;
  String dexCode = "";
  DownloadCallback resultListener;
  FileDownloader downloader;
  DownloadListener callbackHandler = new ResultForwarder(this);
  Runnable starter = new DownloadStarter(this);

  // 终止下载
  public final void stop_down() {
    if (downloader != null) {
      downloader.stop(false);// 停止内部线程并删除断点记录
    }
  }

  public final void start_download(String saveDir, String fileName, String dexCode) {
    // Static, so every instance sees the directory of the most recently started download.
    currentUrl = saveDir;
    this.fileName = fileName;
    this.dexCode = dexCode;
    SDCardUtil util = new SDCardUtil();
    // 指定 新下载路径
    this.saveDir = currentUrl;

    if (SDCardUtil.CanUseSDCard()) {
      util.createSDDir(saveDir);
    }
    Logger.e(dexCode + "   保存至 " + currentUrl + "/" + fileName);


    // 在新线程中初始化并开始下载
    new Thread(starter).start();
  }

  public final String getDexCode() {
    return dexCode;
  }

  public DownloadManager(Context context, String url,
      DownloadCallback resultListener) {
    this.context = context;
    this.sourceUrl = url;
    this.resultListener = resultListener;
  }
}
