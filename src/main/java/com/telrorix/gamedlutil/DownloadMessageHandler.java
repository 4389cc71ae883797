/*
 * Applies the messages from every DownloadThread of one FileDownloader to that downloader's shared
 * state. A what 0 message writes a chunk into the shared random access file at its absolute offset
 * and adds to progress, what 1 checks whether all threads are done, and what 2 either restarts the
 * failed segment or gives up. doMessage is synchronized, so the seek and write pairs sent by
 * concurrent threads run one at a time.
 */
package com.telrorix.gamedlutil;

import android.os.Message;

import java.net.URL;

final class DownloadMessageHandler implements DownloadListener {
	final FileDownloader downloader;

	DownloadMessageHandler(FileDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final synchronized void doMessage(Message message) {
		int type = message.what;
		int threadid = message.getData().getInt("threadid");
		// 写文件线程消息
		if (type == 0) {
			try {
				int pos = message.getData().getInt("start");
				int len = message.getData().getInt("offset");
				byte[] buffer = message.getData().getByteArray("buffer");
				// The seek must come first because all threads share one file pointer; pos is the
				// segment start plus the bytes that thread has already written.
				downloader.randomAccessFile.seek(pos);
				downloader.randomAccessFile.write(buffer, 0, len);
				downloader.updateProgress(len);
			} catch (Exception e) {
				// The writing thread reports this as its failure (type 2).
				throw new RuntimeException(e);
			}
		} else if (type == 1) {
			boolean finished = true;
			// Empty slots count as finished, so a slot that never got a thread does not hold back
			// completion.
			for (int i = 0; i < downloader.threads.length; i++) {
				if (downloader.threads[i] != null && !downloader.threads[i].isFinish()) {
					finished = false;
					break;
				}
			}
			if (finished) {
				// 通知完成
				downloader.notifyFinished();
			}
		} else if (type == 2) {//下载失败
			downloader.retryCount++;//失败重试次数增加
			// retryCount counts failures of all threads together; the failure after maxRetryCount
			// stops retrying, saves state and reports type 2.
			if (downloader.retryCount > downloader.maxRetryCount) {// 如果失败次数超过最大重试次数
				downloader.saveState();
				if (downloader.listener != null) {
					Message mess = new Message();
					mess.getData().putInt("type", 2);
					mess.getData().putString("id", downloader.downloadId);
					downloader.listener.doMessage(mess);
				}
			} else {
				// 线程失败时重新开启线程继续下载
				int startPos = message.getData().getInt("start");
				int downLength = message.getData().getInt("downLength");
				int fileLength = message.getData().getInt("allLength");
				try {
					URL url = new URL(FileDownloader.downloadUrl);
					// The new thread gets the old downLength, so it resumes; e.g. start 1000 with
					// 400 bytes done requests from byte 1400 up to the segment end.
					downloader.threads[threadid] = new DownloadThread(
							downloader.messageHandler, url, startPos, fileLength, downLength, threadid);
					downloader.threads[threadid].start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
