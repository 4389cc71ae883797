/*
 * Downloads one byte range of the file over HTTP and hands each chunk it reads to a
 * DownloadListener, which does the writing; the thread never touches the file itself. The range
 * starts at startPos plus downLength, so a thread built with a saved downLength resumes partway
 * through its segment. Its messages carry what 0 for each chunk, what 1 when the stream ends while
 * running is still set, and what 2 with resume data on any exception.
 */
package com.telrorix.gamedlutil;

import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 分块下载线程类
 * 
 */
public final class DownloadThread extends Thread {
	public int threadId = -1;
	public boolean running = true;
	private boolean finished = false;
	// 分块下载的开始位置
	private int startPos;
	// 分块下载的结束位置
	private int endPos;
	// 本连接地址
	private URL url;
	// 上次关闭该线程的时，已下载的长度
	private int downLength;
	private DownloadListener handler;

	public DownloadThread(DownloadListener handler, URL url, int startPos,
			int readLength, int threadId) {
		this.url = url;
		this.startPos = startPos;
		this.handler = handler;
		this.threadId = threadId;
		// endPos is exclusive: the segment covers startPos through endPos - 1.
		this.endPos = startPos + readLength;
	}

	// 断点续传时的线程构造方法
	public DownloadThread(DownloadListener handler, URL url, int startPos,
			int readLength, int downLength, int threadId) {
		this.url = url;
		this.startPos = startPos;
		this.handler = handler;
		this.threadId = threadId;
		this.downLength = downLength;
		this.endPos = startPos + readLength;
	}

	// 已经下载的长度
	public final int getDownLength() {
		return this.downLength;
	}

	public final int getLength() {
		// 本线程负责下载的数据长度
		return endPos - startPos;
	}

	public final int getStartPos() {
		return startPos;
	}

	// 判断线程下载的某一段是否完成
	public final boolean isFinish() {
		return finished;
	}

	// 无论下载还是断点续传都是一样的，将开始的位置先加已经下载好的长度，这样就可以从上次中断的位置继续下载
	@Override
	public final void run() {
		// Resumes after downLength bytes; a finished segment is marked finished and returns here
		// without any message.
		int pos = this.startPos + downLength;
		// 无需下载
		if (this.endPos <= pos) {
			finished = true;
			return;
		}
		InputStream inStream;
		try {
			// 将要下载数据的开始位置先加上上次已经下好的数据长度，从真正要开始下的位置开始获取httpConnection
			HttpURLConnection conn = FileDownloader.createHttpURLConnection(url,
					this.startPos + downLength, this.endPos - 1);
			// A null connection ends the thread without sending any message to the handler.
			if (conn == null)
				return;
			inStream = conn.getInputStream();
			int readedBytes = -1;
			// available() only hints at bytes ready now; the buffer is at least 1024 bytes, e.g.
			// 300 available still gives 1024.
			int buffSize = inStream.available();
			if (buffSize < 1024)
				buffSize = 1024;
			byte[] buffer = new byte[buffSize];
			while ((readedBytes = inStream.read(buffer, 0, buffer.length)) != -1
					&& running) {
				// 本次数据在文件中的写入位置
				int pos_ = this.startPos + downLength;
				Message msg = new Message();
				// 写入数据
				msg.what = 0;
				msg.getData().putInt("threadid", this.threadId);
				// The same array is refilled on every pass; this works because doMessage runs on
				// this thread and writes the chunk before the next read.
				msg.getData().putByteArray("buffer", buffer);
				msg.getData().putInt("start", pos_);
				msg.getData().putInt("offset", readedBytes);
				this.handler.doMessage(msg);
				// 每写入一些数据后就把下载的数据长度更新一下; a failed write throws before this, so a
				// retry resumes at the bytes not yet written.
				downLength += readedBytes;
			}
			// A stop clears running, so a stopped thread skips this and sends nothing.
			if (running) {
				finished = true;
				Message msg = new Message();
				// 全部完成
				msg.what = 1;
				msg.getData().putInt("threadid", this.threadId);
				this.handler.doMessage(msg);
			}
			inStream.close();
		} catch (Exception e) {
			// 失败
			Message msg = new Message();
			msg.what = 2;
			msg.getData().putInt("threadid", this.threadId);
			// The original start and full length go with the progress so far, letting the handler
			// build a thread that resumes at start + downLength.
			msg.getData().putInt("start", this.startPos);
			msg.getData().putInt("downLength", this.downLength);
			msg.getData().putInt("allLength", this.endPos - this.startPos);
			this.handler.doMessage(msg);
			e.printStackTrace();
		}
	}

	// 设置已经下载的长度
	public final void setDownLength(int downedLength) {
		this.downLength = downedLength;
	}

}
