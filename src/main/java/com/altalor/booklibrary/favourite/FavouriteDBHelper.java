package com.altalor.booklibrary.favourite;

import android.content.Context;
import android.database.Cursor;

/**
 * This class implements the structure and the helper functions for the database
 */
public class FavouriteDBHelper extends com.garrilor.CommonLib.FavouriteDBHelper {
    //	DB params
    private static final String DATABASE_NAME = "favourites_lesson.sqlite";

    public FavouriteDBHelper(Context context) {
        super(context, DATABASE_NAME);
    }

    public void setFavourite(int chapterId, int lessonId, String title) {
        // The key is chapter*1000 + lesson, so lesson must stay below 1000. Example: chapter 4,
        // lesson 25 gives 4025.
        super.setFavourite((chapterId * 1000) + lessonId, title);
    }

    /**
     * Packs the ids the same way as setFavourite so the keys match.
     */
    public boolean isExists(int chapter_id, int lesson_id) {
        return super.isExists((chapter_id * 1000) + lesson_id);
    }

    public void unsetFavourite(int chapter_id, int lesson_id) {
        super.unsetFavourite((chapter_id * 1000) + lesson_id);
    }

    /***
     * Extracts the values from the cursor and return the Favourite data
     *
     * @param cursor Favourite cursor
     * @return Favourite data
     */
    public static FavouriteData extractVerse(Cursor cursor) {
        // Reverses the packing: with _id 4025, chapter is 4 and lesson is 25.
        long favouriteId = cursor.getLong(cursor.getColumnIndex("_id"));
        int chapterId = (int) (favouriteId / 1000);
        int lessonId = (int) (favouriteId % 1000);
        long timeStamp = cursor.getLong(cursor.getColumnIndex("time"));
        String title = cursor.getString(cursor.getColumnIndex("name"));
        return new FavouriteData(chapterId, lessonId, timeStamp, title);
    }
}
