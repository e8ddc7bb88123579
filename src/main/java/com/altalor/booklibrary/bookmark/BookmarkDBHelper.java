package com.altalor.booklibrary.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.altalor.booklibrary.utils.Utility;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the structure and the helper functions for the database
 */
public class BookmarkDBHelper extends SQLiteAssetHelper {
    //	Bookmark table fields
    public static final String COL_BOOKMARK_ID = "_id";

    public static final String COL_BOOKMARK_NAME = "name";

    public static final String COL_BOOKMARK_TIME = "time";

    //	DB params
    private static final String DATABASE_NAME = "favourites.sqlite";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "fav_table";
    protected String tableName;

    public BookmarkDBHelper(Context context) {
        this(context, DATABASE_NAME, DATABASE_VERSION, TABLE_NAME);
    }

    public BookmarkDBHelper(Context context, String name, int version, String tableName) {
        super(context, name, null, version);
        this.tableName = tableName;
    }

    public void setBookmark(BookmarkData bookmarkData) {
        setOrUpdateBookmark(bookmarkData, false);
    }

    /**
     * Update bookmark
     *
     * @param bookmarkData Bookmarked verse
     * @param update       If true, we update the existing value
     */
    public void setOrUpdateBookmark(BookmarkData bookmarkData, boolean update) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            //			We create unique id using chapter id, lesson id and verse id
            int bookmarkId = Utility.calculateId(bookmarkData.getChapterId(), bookmarkData.getLessonId(), bookmarkData.getVerseId());

            contentValues.put(COL_BOOKMARK_ID, bookmarkId);
            contentValues.put(COL_BOOKMARK_NAME, bookmarkData.getVerse());
            // The time is refreshed on every set or update, so an updated bookmark moves to the
            // top of getBookmarks.
            contentValues.put(COL_BOOKMARK_TIME, System.currentTimeMillis());
            if (update) {
                // Built by concatenation; this is fine only because bookmarkId is an int, not user
                // text.
                String selection = COL_BOOKMARK_ID + "=" + bookmarkId;
                db.update(tableName, contentValues, selection, null);
            } else {
                db.insert(tableName, null, contentValues);
            }
        } finally {
            // The database is closed after every write, so each call reopens it.
            db.close();
        }
    }

    /**
     * Returns all the bookmarks
     *
     * @return Bookmark list
     */
    public Cursor getBookmarks() {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] columns = new String[]{COL_BOOKMARK_ID, COL_BOOKMARK_NAME, COL_BOOKMARK_TIME};
        queryBuilder.setTables(tableName);
        return queryBuilder.query(db, columns, null, null, null, null, COL_BOOKMARK_TIME + " desc");
    }

    /**
     * Delete bookmark
     *
     * @param chapter_id Chapter containing the verse
     * @param lesson_id  Lesson containing the verse
     * @param verse_id   Verse id to be deleted
     */
    public void unsetBookmark(int chapter_id, int lesson_id, int verse_id) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete(tableName, COL_BOOKMARK_ID + " = " + Utility.calculateId(chapter_id, lesson_id, verse_id), null);
        } finally {
            db.close();
        }
    }

    /**
     * Delete bookmark
     *
     * @param id Primary key to be deleted
     */
    public void deleteBookmark(long id) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete(tableName, COL_BOOKMARK_ID + " = " + id, null);
        } finally {
            db.close();
        }
    }

    /**
     * Clear all bookmarks
     */
    public void clearBookmarks() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Matches every row whose id is positive, which is every bookmark whose encoded
            // chapter, lesson or verse is non-zero.
            db.delete(tableName, COL_BOOKMARK_ID + " > 0", null);
        } finally {
            db.close();
        }
    }

    /**
     * This function helps to identify whether a verse is bookmarked before or not
     *
     * @param chapter_id Chapter containing the verse
     * @param lesson_id  Lesson containing the verse
     * @param verse_id   Verse to query for
     * @return Flag
     */
    public boolean isExists(int chapter_id, int lesson_id, int verse_id) {
        // Returns false both when no row matches and when the query throws.
        SQLiteDatabase db = getReadableDatabase();
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            String[] columns = new String[]{COL_BOOKMARK_ID, COL_BOOKMARK_NAME, COL_BOOKMARK_TIME};
            queryBuilder.setTables(tableName);
            String selection = COL_BOOKMARK_ID + " = " + Utility.calculateId(chapter_id, lesson_id, verse_id);
            Cursor query = queryBuilder.query(db, columns, selection, null, null, null, null);
            int count = query.getCount();
            query.close();
            return count > 0;
        } catch (Exception e) {
            return false;
        } finally {
            db.close();
        }
    }
    /**
     * Returns the bookmark stored for the given verse
     *
     * @param chapter_id Chapter containing the verse
     * @param lesson_id  Lesson containing the verse
     * @param verse_id   Verse to query for
     * @return Bookmark data, or null if it can't be read
     */
    public BookmarkData getData(int chapter_id, int lesson_id, int verse_id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor query = null;
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            String[] columns = new String[]{COL_BOOKMARK_ID, COL_BOOKMARK_NAME, COL_BOOKMARK_TIME};
            queryBuilder.setTables(tableName);
            String selection = COL_BOOKMARK_ID + " = " + Utility.calculateId(chapter_id, lesson_id, verse_id);
            query = queryBuilder.query(db, columns, selection, null, null, null, null);
            // With no matching row the cursor is positioned past the end, extractBookmark throws,
            // and null is returned.
            query.moveToFirst();
            return extractBookmark(query);
        } catch (Exception e) {
            return null;
        } finally {
            if (query != null) {
                query.close();
            }
            db.close();
        }
    }

    /**
     * Returns the verse numbers bookmarked in one lesson; on any error it returns whatever was
     * collected so far, possibly an empty list.
     */
    public List<Integer> getBookmarkVerseIds(int chapterId, int lessonId) {
        SQLiteDatabase db = getReadableDatabase();
        List<Integer> bookmarkVerseIds = new ArrayList<>();
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            String[] columns = new String[]{COL_BOOKMARK_ID, COL_BOOKMARK_NAME, COL_BOOKMARK_TIME};
            queryBuilder.setTables(tableName);
            // Same decoding as extractBookmark done in SQL: with _id 1203007, _id/100000 is 12 and
            // (_id%100000)/1000 is 3.
            String selection = "_id/100000 = " + chapterId + " and (_id%100000)/1000 = " + lessonId;
            Cursor query = queryBuilder.query(db, columns, selection, null, null, null, null);
            if (query != null) {
                query.moveToFirst();
                while (!query.isAfterLast()) {
                    // With _id 1203007 the verse part is 7; the extra % 100000 is harmless since %
                    // 1000 alone gives the same value.
                    bookmarkVerseIds.add((int) ((query.getLong(query.getColumnIndex(COL_BOOKMARK_ID)) % 100000) % 1000));

                    query.moveToNext();
                }
                query.close();
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return bookmarkVerseIds;
    }

    /**
     * Decodes _id as chapter*100000 + lesson*1000 + verse, so lesson must stay below 100 and verse
     * below 1000. Example: 1203007 gives chapter 12, lesson 3, verse 7.
     */
    public static BookmarkData extractBookmark(Cursor cursor) {
        String bookmarkVerse = cursor.getString(cursor.getColumnIndex(BookmarkDBHelper.COL_BOOKMARK_NAME));
        long bookmarkId = cursor.getLong(cursor.getColumnIndex(BookmarkDBHelper.COL_BOOKMARK_ID));
        int chapterId = (int) (bookmarkId / 100000);
        long l = bookmarkId % 100000;
        int lessonId = (int) (l / 1000);
        int verseId = (int) (l % 1000);
        long timeStamp = cursor.getLong(cursor.getColumnIndex(BookmarkDBHelper.COL_BOOKMARK_TIME));
        return new BookmarkData(bookmarkVerse, chapterId, lessonId, verseId, timeStamp);
    }

    public static long getBookMarkId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(BookmarkDBHelper.COL_BOOKMARK_ID));
    }
}
