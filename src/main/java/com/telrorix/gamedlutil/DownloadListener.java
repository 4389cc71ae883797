/*
 * Single-method callback that download components use to pass each event as a Message.
 */
package com.telrorix.gamedlutil;

import android.os.Message;

//消息处理器接口
//定义通知文件下载器相应线程文件写入、完成、失败三种状态
public interface DownloadListener {
    void doMessage(Message msg);
}
