/*
 * Splits one HTTP download into byte ranges fetched by parallel DownloadThreads, writes their
 * chunks into a single RandomAccessFile, and keeps resume records in DownLoad_DB keyed by URL.
 * init must run first: it probes the URL for its length, checks the directory and free space,
 * opens the target file and drops records that no longer apply. download() then builds threads
 * from the saved records or by an even split and starts them. Thread messages go to
 * messageHandler, which calls updateProgress, notifyFinished and saveState to report type 1
 * progress, type 3 completion and type 2 failure to the listener.
 */
package com.telrorix.gamedlutil;

import android.content.Context;
import android.os.Message;
import android.os.StatFs;

import com.gamesdk.log.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 文件下载
 * 
 */
public final class FileDownloader {
	/**
	 * Static, so every FileDownloader shares the URL from the latest init; retries, file naming
	 * and the Referer header all read it here.
	 */
	static String downloadUrl;
	public String errorMessage;// 错误信息
	DownloadListener listener;
	// 下载线程
	DownloadThread[] threads;
	String savePath;
	String fileName;
	RandomAccessFile randomAccessFile;
	// 最大重试次数
	final int maxRetryCount = 5;
	String downloadId = "";
	// 已下载文件大小
	private int downloadedSize = 0;
	// 原始文件大小
	private int fileSize = 0;
	private DownLoad_DB database;
	// 开始线程数
	private int threadCount;

	// 失败重试次数
	int retryCount = 0;

	public FileDownloader(String downloadId) {
		this.downloadId = downloadId;
	}

	private static String resolveFileName(HttpURLConnection conn) {
		String filename = baseName(downloadUrl.substring(downloadUrl.lastIndexOf('/')+1));

		// Reached only when baseName rejects that text, e.g. a URL ending in a slash leaves an
		// empty name.
		if (filename == null) {
			int i = 0;
			while (true) {
				// getHeaderField(i) returns null past the last header, which ends the scan.
				String header = conn.getHeaderField(i);
				if (header == null) {
					break;
				}
				// 状态行的字段名为null
				if ("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
					// The header is lowercased before matching, so the name comes back lowercase,
					// and everything after the last filename= is kept, quotes included.
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(header.toLowerCase());
					if (m.find()) {
						String name = baseName(m.group(1));
						if (name != null) {
							return name;
						}
					}
				}
				i++;
			}
			// With no usable name from the URL or the header, a random UUID name avoids clashing
			// with existing files.
			return UUID.randomUUID() + ".tmp";// 默认取一个文件名
		} else {
			return filename;
		}
	}

	// 只保留最后一级文件名，去掉其中的目录部分
	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		// Cuts at whichever separator, '/' or '\', comes last; with neither, max(-1, -1) + 1 is 0
		// and the whole string is kept.
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		String trimmed = base.trim();
		// Blank, "." and ".." are rejected so the name cannot refer to a directory; otherwise the
		// untrimmed base is returned.
		if ("".equals(trimmed) || ".".equals(trimmed) || "..".equals(trimmed)) {
			return null;
		}
		return base;
	}

	// 更新分块下载完成数
	void updateProgress(int downLength) {
		// download() calls this with 0 to send a progress event without changing the count.
		downloadedSize += downLength;
		if (listener != null) {
			Message message = new Message();
			message.getData().putInt("type", 1);
			message.getData().putInt("filesize", fileSize);
			message.getData().putString("id", downloadId);
			message.getData().putInt("downloadSize", downloadedSize);
			listener.doMessage(message);
		}
	}

	// 全部下载完成
	void notifyFinished() {
		// Completion removes the resume record, so a later download of this URL has no saved
		// segments to reuse.
		database.delete(downloadUrl);
		if (listener != null) {
			Message message = new Message();
			message.getData().putInt("type", 3);
			message.getData().putString("path", savePath);
			message.getData().putString("filename",fileName);
			message.getData().putString("id", downloadId);
			listener.doMessage(message);
		}
	}

	// 线程中断保存数据
	final void saveState() {
		if (threads == null)
			return;
		// Each entry is [threadId, startPos, length, downLength], the order download() reads back
		// as data[0] to data[3].
		Map<Integer, Integer[]> downloadData = new ConcurrentHashMap<Integer, Integer[]>();
		for (int i = 0; i < threadCount; i++) {
			Integer[] data = new Integer[4];
			data[0] = threads[i].threadId;
			data[1] = threads[i].getStartPos();
			data[2] = threads[i].getLength();
			data[3] = threads[i].getDownLength();
			downloadData.put(i, data);
		}

		if (database != null) {
			// Nothing is stored when init failed before creating the database.
			database.save(downloadUrl, threadCount, fileSize, downloadData);
		}
	}

	// 获取这个url的httpconnection
	public static HttpURLConnection createHttpURLConnection(URL url) {
		HttpURLConnection con = null;
		try {

			con = (HttpURLConnection) url.openConnection();
			// Used for init's size probe; without a Range header the response length is the whole
			// file.
			con.setConnectTimeout(10000);// 10S

			con.setRequestMethod("GET");
			con.setRequestProperty("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			con.setRequestProperty("Accept-Language", "zh-CN");
			con.setRequestProperty("Referer", downloadUrl);
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			con.setRequestProperty("Connection", "Keep-Alive");
		} catch (Exception e) {
			e.printStackTrace();
			con = null;
		}
		return con;
	}

	// 获取这个url的httpconnection--这个是开启某一段的下载，线程的下载就是用的这个方法来获取httpConnection
	public static HttpURLConnection createHttpURLConnection(URL url,
			int beginNum, int endNum) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5 * 1000);// 5S
			con.setRequestMethod("GET");
			con.setRequestProperty("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			con.setRequestProperty("Accept-Language", "zh-CN");
			con.setRequestProperty("Referer", downloadUrl);
			con.setRequestProperty("Charset", "UTF-8");
			// HTTP range bounds are inclusive, which is why DownloadThread passes endPos - 1; e.g.
			// bytes=0-3 asks for 4 bytes.
			con.setRequestProperty("Range", "bytes=" + beginNum + "-" + endNum);// 设置获取的位置
			con.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			con.setRequestProperty("Connection", "Keep-Alive");

		} catch (Exception e) {
			e.printStackTrace();
			con = null;
		}
		return con;
	}

	// 获取指定路径所在存储的可用空间
	public static long getAvailableCardSize(String mPath) {
		// 路径不存在则返回0
		File path = new File(mPath);
		if (!path.exists()) {
			// Zero makes init's free-space check fail for any positive fileSize.
			return 0L;
		}
		StatFs statFs = new StatFs(path.getPath());
		// 获取每个block的size
		long blockSize = statFs.getBlockSize();
		// 获取可供程序使用的Block的数量
		long availableBlocks = statFs.getAvailableBlocks();
		// Free bytes are the block size times the blocks available to the app.
		return blockSize * availableBlocks;
	}

	// 开始下载
	public final int download() throws Exception {
		try {
			URL url = new URL(downloadUrl);
			// The array has threadCount slots; resumed downloads fill them in the map's iteration
			// order, fresh ones by threadId.
			threads = new DownloadThread[threadCount];
			// 判断是否已经下载过了，并取出上次断点信息
			if (database.isExist(downloadUrl, fileSize)) {
				Map<Integer, Integer[]> downloadData = database.getData(downloadUrl);

				if (downloadData.size() > 0) {
					// 如果返回数据大于0 ，表示上次下载未完成，加载上次下载信息
					int j = 0;
					Iterator<Map.Entry<Integer, Integer[]>> iterator = downloadData
							.entrySet().iterator();

					while (iterator.hasNext()) {
						Map.Entry<Integer, Integer[]> entry = iterator.next();
						Integer[] data = entry.getValue();
						// The resume constructor makes data[3] the downLength, so the thread
						// starts at start + downLength.
						threads[j] = new DownloadThread(this.messageHandler,
								url, data[1]/* start */, data[2],/* length */
								data[3], data[0]/* threadId */);
						// Bytes already on disk count toward progress before any thread runs.
						downloadedSize += data[3];
						j++;
					}
				}
			} else {
				// 首次下载
				int block;
				// 如果原始文件长度能被分块整除，则分块大小为原始大小/分块数，否则加1
				if (fileSize % threads.length == 0) {
					block = fileSize / threads.length;
				} else {
					block = fileSize / threads.length + 1;
				}

				// The last segment is trimmed to what remains: with block 4 and size 10, thread 2
				// gets 3 * 4 = 12 > 10, so its length is 10 - 8 = 2.
				for (int threadId = 0; threadId < threadCount; threadId++) {
					// 计算每个线程的开始位置、长度、线程ID
					threads[threadId] = new DownloadThread(this.messageHandler,
							url, threadId * block, ((threadId + 1) * block) > fileSize ? fileSize - threadId
									* block : block, threadId);
				}
			}

			// Read before the threads start, which then add to downloadedSize themselves.
			int resumedSize = downloadedSize;
			// 线程开始下载
			for (int i = 0; i < threadCount; i++) {
				if (threads[i] != null) {
					// Priority 7 is above Thread.NORM_PRIORITY, which is 5.
					threads[i].setPriority(7);
					threads[i].start();
				}
			}

			// When the saved counts already cover the file, every thread returns at once on an
			// empty range without a finish message, so completion is reported here.
			if (resumedSize >= fileSize) {
				// 修改进度
				updateProgress(0);
				// 通知完成
				notifyFinished();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The original exception is only printed; DownloadStarter turns this one into a type 2
			// result with idx 0.
			throw new Exception("file download fail");
		}
		// Read after the threads start, so it may already include chunks they wrote.
		return downloadedSize;
	}

	// 已经下载好的总进度
	public final int getDownSize() {
		return downloadedSize;
	}

	public final String getDownURL() {
		return downloadUrl;
	}

	public final int getFileSize() {
		return fileSize;
	}

	public final int getThreadSize() {
		return threads.length;
	}

	// 初始化 -1成功 0异常 1失败 2无法建立连接 3原始文件大小0 4存储路径不存在 5存储空间不足
	public final int init(String url, String localPath, String fileName,
			DownloadListener listener, int threadCount, Context context) {
		try {
			// Set before anything can fail, so the shared static URL changes even when init
			// returns an error code.
			downloadUrl = url;
			URL nUrl = new URL(url);
			HttpURLConnection conn = FileDownloader.createHttpURLConnection(nUrl);
			if (conn == null)
				return 1;
			// 获得文件的大小
			conn.connect();
			// Only a plain 200 is accepted; the length then comes from Content-Length.
			if (conn.getResponseCode() != 200) {
				errorMessage = "无法建立连接";
				return 2;
			} else {
				// 文件的大小就等于HttpURLConnection的内容长度，可以通过getContentLength方法来获得文件的大小
				fileSize = conn.getContentLength();
			}
			// getContentLength gives -1 when the length is unknown, which also ends here.
			if (fileSize <= 0) {
				errorMessage = "无效下载文件";
				return 3;
			}

			File localDir = new File(localPath);
			// For codes 4 and 5 the listener parameter also gets a type 2 message, because
			// this.listener is not yet assigned.
			if (!localDir.exists() && !localDir.mkdirs()) {
				Message message = new Message();
				message.getData().putInt("type", 2);
				message.getData().putString("subtype", "failed");
				message.getData().putString("errorInfo", "notSavePath");
				message.getData().putString("info", "存储路径无效或sd卡正在使用!");
				listener.doMessage(message);
				errorMessage = "存储路径无效";
				return 4;
			}
			// Compares free space with the full file size, even when part of the file is already
			// saved.
			if (getAvailableCardSize(localPath) < fileSize) {
				Message message = new Message();
				message.getData().putInt("type", 2);
				message.getData().putString("subtype", "failed");
				message.getData().putString("errorInfo", "sdCardTooSmart");
				message.getData().putString("info", "sd卡剩余存储空间不够!");
				listener.doMessage(message);
				errorMessage = "存储空间不足,无法继续下载";
				return 5;
			}
			database = new DownLoad_DB(context);
			// 线程数量不变时，才能使用断点续传
			this.threadCount = threadCount;
			this.listener = listener;
			this.savePath = localPath;
			this.fileName = fileName;
			// 如果没有指定文件名，则采用默认文件名！
			if (this.fileName == null
					|| "".equals(this.fileName))
				this.fileName = FileDownloader.resolveFileName(conn);
			// The resume record survives only when this file exists and was saved with the same
			// thread count.
			File savFile = new File(localDir, this.fileName);
			// 如果不存在这个文件
			if (!savFile.exists()) {
				// 删除数据库中记录
				database.delete(url);
			} else if (database.getThreadNum(url, fileSize) != threadCount) {
				// 断点下载时，线程数有改动就删除下载的文件，从新下载
				savFile.delete();
				// A partial file split for another thread count cannot be resumed, so both the
				// file and its record are dropped.
				database.delete(url);
			}
			// rw打开随即访问文件
			this.randomAccessFile = new RandomAccessFile(savFile, "rw");
		} catch (Exception e) {
			Logger.e(e.toString());
			return 0;
		}
		// -1 means success; DownloadStarter tests state < 0.
		return -1;
	}

	/**
	 * Every DownloadThread of this download, restarted ones included, reports to this one handler.
	 */
	DownloadListener messageHandler = new DownloadMessageHandler(this);

	// 停止下载
	public final void stop(boolean keepState) {
		// Threads check running only in their read loop, so each stops after its current read
		// rather than at once.
		for (int i = 0; threads != null && i < threads.length; i++) {
			if (threads[i] != null) {
				threads[i].running = false;
			}
		}
		// keepState stores each thread's progress for a later resume.
		if (keepState) {
			saveState();
		} else {
			// Without keepState the resume record is dropped, so the next download starts from
			// zero. There is none when init failed before creating the database.
			if (database != null) {
				database.delete(downloadUrl);
			}
		}
	}
}
