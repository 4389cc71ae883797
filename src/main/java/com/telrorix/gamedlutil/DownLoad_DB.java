/*
 * Persists download progress in a SQLite table named record so that a download can resume. save
 * rewrites every row of a url in one transaction, and getData reads them back by thread index.
 * getThreadNum and isExist decide whether a record exists for the same url and file size, and
 * delete drops a url's rows.
 */
package com.telrorix.gamedlutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Resume records: one row per download thread, [threadId, startPos, length, downLength], with the
 * thread count and file size the download was saved with.
 */
public class DownLoad_DB extends SQLiteOpenHelper {

    public DownLoad_DB(Context context) {
        // Schema version 1 with an empty onUpgrade, so the table is built only by onCreate on a
        // new database.
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (url TEXT, idx INTEGER, thread_id INTEGER, start_pos INTEGER,"
                + " length INTEGER, down_length INTEGER, thread_count INTEGER, file_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isExist(String url, int fileSize) {
        // A record saved for a different file size counts as absent: rows saved at 30000 bytes
        // make isExist(url, 30000) true and isExist(url, 29999) false.
        return getThreadNum(url, fileSize) > 0;
    }

    /** The saved thread count for url at this file size, 0 when there is no record. */
    public int getThreadNum(String url, int fileSize) {
        Cursor c = getReadableDatabase().rawQuery("SELECT thread_count FROM record WHERE url = ? AND file_size = ?",
                new String[] {url, String.valueOf(fileSize)});
        try {
            // Reads only the first row; save writes the same thread_count into every row of a url,
            // so any row gives it.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Thread index to [threadId, startPos, length, downLength], in index order. */
    public Map<Integer, Integer[]> getData(String url) {
        // LinkedHashMap keeps the idx order of the query.
        Map<Integer, Integer[]> data = new LinkedHashMap<Integer, Integer[]>();
        Cursor c = getReadableDatabase().rawQuery("SELECT idx, thread_id, start_pos, length, down_length"
                + " FROM record WHERE url = ? ORDER BY idx", new String[] {url});
        try {
            while (c.moveToNext()) {
                // This column order fixes the array layout that save unpacks: index 0 holds
                // thread_id and index 3 holds down_length.
                data.put(c.getInt(0), new Integer[] {c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4)});
            }
        } finally {
            c.close();
        }
        return data;
    }

    /** Replaces the record for url. */
    public synchronized void save(String url, int threadCount, int fileSize, Map<Integer, Integer[]> data) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction, so an exception part way through
            // rolls back both and the previous record stays intact.
            db.delete("record", "url = ?", new String[] {url});
            for (Map.Entry<Integer, Integer[]> entry : data.entrySet()) {
                ContentValues row = new ContentValues();
                row.put("url", url);
                row.put("idx", entry.getKey());
                row.put("thread_id", entry.getValue()[0]);
                row.put("start_pos", entry.getValue()[1]);
                row.put("length", entry.getValue()[2]);
                row.put("down_length", entry.getValue()[3]);
                row.put("thread_count", threadCount);
                row.put("file_size", fileSize);
                db.insert("record", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void delete(String url) {
        getWritableDatabase().delete("record", "url = ?", new String[] {url});
    }
}
