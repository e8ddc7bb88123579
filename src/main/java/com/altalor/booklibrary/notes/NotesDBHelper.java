package com.altalor.booklibrary.notes;

import android.content.Context;

import com.altalor.booklibrary.bookmark.BookmarkDBHelper;

public class NotesDBHelper extends BookmarkDBHelper {
    private static final String DATABASE_NAME="notes.sqlite";
    private static final String TABLE_NAME = "notes_table";
    private static final int DATABASE_VERSION = 1;
    //Notes will be stored in same format as bookmarks with verse field as notes
    public NotesDBHelper(Context context){
        // Shares the bookmark schema and helpers, only with its own database file and table.
        super(context,DATABASE_NAME, DATABASE_VERSION, TABLE_NAME);

    }

}
