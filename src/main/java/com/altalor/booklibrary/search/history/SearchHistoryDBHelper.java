/*
 * Keeps search history in a SQLite database shipped as an asset, one row per search, with the
 * search time as the row key. setHistory trims the oldest rows once the table is full and then
 * inserts. getHistory returns a newest-first cursor, which the caller owns and must close.
 * extractVerse turns the cursor's current row back into a SearchHistoryData. setHistory and
 * clearHistory close the database handle when they finish, even if a statement throws.
 */
package com.altalor.booklibrary.search.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDBHelper extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "search_history.sqlite";
    private static final int DATABASE_VERSION = 1;
    
    // History table name   
    private static final String TABLE_NAME = "history";
  
    // History table columns    
    private static final String COL_HISTORY_TIME = "_id";
    private static final String COL_SEARCH_HISTORY = "searched";
    
	private static final int MAX_HISTORY_SIZE = 200;
	
	public SearchHistoryDBHelper(Context context){
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public void setHistory(SearchHistoryData history){
		
		SQLiteDatabase db = getWritableDatabase();
		try
		{	        
	        ContentValues values = new ContentValues();
	        values.put(COL_HISTORY_TIME, history.getTime());
	        values.put(COL_SEARCH_HISTORY, history.getWord());
	        
	        // Worked case: with 200 rows stored, getLastIds returns the 10 oldest times, those
	        // rows are deleted, and the insert leaves 191 rows.
	        if(getTotalCount() >= MAX_HISTORY_SIZE){
	        	List<Long> lastIds = getLastIds();
	        	for(long time : lastIds){
	        		// The id is a long read from the cursor, so it is concatenated directly rather
	        		// than bound as an argument.
	        		String where = COL_HISTORY_TIME + " = " + time;
			        db.delete(TABLE_NAME, where, null);	
	        	}
	        }
	        
	        db.insert(TABLE_NAME, null, values);
	    }
		finally
        {
        	db.close();
        }		
	}
	
	public Cursor getHistory(){
		
		SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        
		String[] COLS = new String[] {COL_HISTORY_TIME,COL_SEARCH_HISTORY};
		qb.setTables(TABLE_NAME);
		// Ordering by the time key descending puts the most recent search first.
		Cursor cursor = qb.query(db, COLS, null, null, null, null, COL_HISTORY_TIME+" desc");
		
		return cursor;		
	}
	
	/**
	 * Walks the rows oldest first and collects at most 10 keys, never including the final row. For
	 * example, 3 rows give the first 2 keys, and 2 rows give only the first key.
	 */
	public List<Long> getLastIds(){
		List<Long> lastIds = new ArrayList<Long>();
		
		SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        
		String[] COLS = new String[] {COL_HISTORY_TIME};
		qb.setTables(TABLE_NAME);
		Cursor cursor = null;
		try{
			cursor = qb.query(db, COLS, null, null, null, null, COL_HISTORY_TIME);
		
			int pos = 0;
			
			cursor.moveToFirst();
			while (cursor != null && !cursor.isLast() && pos < 10){				
				// The stored time is read whole as a long, so the delete in setHistory matches it.
				long timeCol = cursor.getLong(cursor.getColumnIndex(COL_HISTORY_TIME));					
				lastIds.add(timeCol);
				pos++;
				cursor.moveToNext();
				if (cursor.isLast())
					break;
			}
		} 
		finally 
		{
		  if(cursor!=null)
		     cursor.close();
		}
		return lastIds;	
	}
	
	/**
	 * queryNumEntries runs a COUNT over the whole table.
	 */
	public long getTotalCount() {
		SQLiteDatabase db = this.getReadableDatabase();
	    return DatabaseUtils.queryNumEntries(db, TABLE_NAME);
	}

	public void clearHistory(){		
		SQLiteDatabase db = getWritableDatabase();
		try
		{	        
	        // Every stored time is positive, so this condition removes all rows.
	        String where = COL_HISTORY_TIME + " > " + 0;
	        db.delete(TABLE_NAME, where, null);
	        
	    }
		finally
        {
        	db.close();
        }	    
	}
	
	/**
	 * Reads the row the cursor currently points at, so the caller must have positioned it on a
	 * valid row. It is static so the adapter can use it without opening the database.
	 */
	public static SearchHistoryData extractVerse(Cursor cursor) {			
		long idCol = cursor.getLong(cursor.getColumnIndex(COL_HISTORY_TIME));
		String wordCol = cursor.getString(cursor.getColumnIndex(COL_SEARCH_HISTORY));
		
		return new SearchHistoryData(idCol, wordCol);
	}
}
