/*
 * Stores favourite entries in fav_table through SQLiteAssetHelper: each row holds an id, a name
 * and its insertion time in milliseconds. The write methods each open a writable database and
 * close it in finally. getFavourites returns a cursor sorted newest first and leaves its database
 * open for the caller. isExists counts the rows that match an id.
 */
package com.garrilor.CommonLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class FavouriteDBHelper extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "favourites.sqlite";
	private static final String TABLE_NAME = "fav_table";
	private static final int DATABASE_VERSION = 1;
	public static final String FAV_ID_KEY = BaseColumns._ID;
	public static final String FAV_WORD_KEY = "name";
	public static final String FAV_TIME_KEY = "time";

	/**
	 * The string is passed where the other constructor passes DATABASE_NAME.
	 */
	public FavouriteDBHelper(Context context, String databaseDirectory) {
		super(context, databaseDirectory, null, DATABASE_VERSION);
	}

	public FavouriteDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void setFavourite(long id, String word_name) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put(FAV_ID_KEY, id);
			initialValues.put(FAV_WORD_KEY, word_name);
			initialValues.put(FAV_TIME_KEY, System.currentTimeMillis());
			// SQLiteDatabase.insert returns -1 instead of throwing when a row can't be inserted,
			// so callers see no error.
			db.insert(TABLE_NAME, null, initialValues);
		} finally {
			db.close();
		}
	}

	public Cursor getFavourites() {
		SQLiteDatabase db = getReadableDatabase();

		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		String[] projectionIn = new String[] { FAV_ID_KEY, FAV_WORD_KEY,
				FAV_TIME_KEY };
		builder.setTables(TABLE_NAME);
		// Sorting by time descending puts the most recently added favourite first. The database
		// stays open because the returned cursor reads from it.
		return (builder.query(db, projectionIn, null, null, null, null, FAV_TIME_KEY
				+ " desc"));
	}

	public void unsetFavourite(long id) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// id is a long, so the concatenated clause always holds a plain number.
			db.delete(TABLE_NAME, FAV_ID_KEY + " = " + id, null);
		} finally {
			db.close();
		}
	}

	public void clearFavourites() {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Only rows with an id greater than 0 are deleted.
			db.delete(TABLE_NAME, FAV_ID_KEY + " > 0", null);
		} finally {
			db.close();
		}
	}

	public boolean isExists(long id) {
		SQLiteDatabase db = getReadableDatabase();
		int count = 0;
		try {
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			String[] columns = new String[] { FAV_ID_KEY, FAV_WORD_KEY,
					FAV_TIME_KEY };
			builder.setTables(TABLE_NAME);
			Cursor cur = builder.query(db, columns, FAV_ID_KEY + " = " + id, null,
					null, null, null);
			count = cur.getCount();
			cur.close();
		} catch (Exception ex) {
		} finally {
			db.close();
		}
		return count > 0;
	}

}
