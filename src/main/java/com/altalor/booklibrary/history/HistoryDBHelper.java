/*
 * Keeps a capped reading history in a SQLite database shipped as an asset. Each row holds a packed
 * verse id and the visit time in milliseconds. setHistory packs the ids with Utility.calculateId,
 * trims old rows once the table reaches 200, then inserts. getHistory returns rows newest first
 * for the history adapter, and extractVerse turns a row back into HistoryData.
 */
package com.altalor.booklibrary.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.altalor.booklibrary.utils.Utility;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryDBHelper extends SQLiteAssetHelper{
    private static final String DATABASE_NAME="history.sqlite";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "history_table";
    private final static int MAX_HISTORY_SIZE = 200;
    private final static String COL_HISTORY_ID = "hid";
    /**
     * The timestamp lives in a column named _id because Android cursor adapters require an _id
     * column.
     */
    private final static String COL_HISTORY_TIME = "_id";

    public HistoryDBHelper(Context context){
        super(context,DATABASE_NAME, null,DATABASE_VERSION);

    }

    public void setHistory(HistoryData historyData){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        int last_history_value = Utility.calculateId(historyData.getChapterId(),historyData.getLessonId(),historyData.getVerseId());
        values.put(COL_HISTORY_ID, last_history_value);
        values.put(COL_HISTORY_TIME, System.currentTimeMillis());

        // Rows are deleted by packed verse id, not by time. A verse read several times loses every
        // one of its rows, so one trim can remove more than the ten ids returned.
        if(getTotalCount() >= MAX_HISTORY_SIZE)
            for (int hid_id: getLastIds()) {
                db.delete(TABLE_NAME, COL_HISTORY_ID + " = " + hid_id, null);
            }

        db.insert(TABLE_NAME, null, values);
    }

    public Cursor getHistory() {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = new String[2];
        sqlSelect[0] = COL_HISTORY_ID;
        sqlSelect[1] = COL_HISTORY_TIME;
        qb.setTables(TABLE_NAME);
        String order = COL_HISTORY_TIME + " desc";
        return qb.query(db, sqlSelect, null, null,
                null, null, order);
    }

    /**
     * Walks the ids in ascending time order, starting at the oldest, and collects at most 10 of
     * them. The loop stops on the last row without adding it, so a table holding a single row
     * yields an empty list.
     */
    public List<Integer> getLastIds() {
        List<Integer> list = new ArrayList<>();
        int counter = 0;
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = new String[1];
        sqlSelect[0] = COL_HISTORY_ID;
        qb.setTables(TABLE_NAME);
        String order = COL_HISTORY_TIME;
        Cursor cursor = null;

        try {
            cursor = qb.query(db, sqlSelect, null, null,null, null, order);
            cursor.moveToFirst();
            while (cursor != null && !cursor.isLast() && counter < 10){
                list.add(cursor.getInt(cursor.getColumnIndex(COL_HISTORY_ID)));
                counter++;
                cursor.moveToNext();
            }

        } finally{
            // Closing in finally releases the cursor even if reading a column throws.
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    public long getTotalCount(){
        SQLiteDatabase db = getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    public void clearHistory(){
        SQLiteDatabase db = getWritableDatabase();
        // Every timestamp written by setHistory is positive, so this condition matches every row
        // that method inserted.
        db.delete(TABLE_NAME, COL_HISTORY_TIME + " > " + 0, null);

    }

    /**
     * Unpacks hid as chapter*100000 + lesson*1000 + verse. For example, 1203045 gives chapter 12,
     * lesson 3045/1000 = 3 and verse 45. This round-trips only when the lesson is below 100 and
     * the verse is below 1000.
     */
    public static HistoryData extractVerse(Cursor cursor) {
        long hid = cursor.getLong(cursor.getColumnIndex(COL_HISTORY_ID));
        int cid = (int) (hid / 100000);
        int lid = (int) ((hid %100000)/1000);
        int vid = (int) (hid %1000);
        long timeStamp = cursor.getLong(cursor.getColumnIndex(COL_HISTORY_TIME));
        return new HistoryData( cid,lid,vid,timeStamp);
    }
}
