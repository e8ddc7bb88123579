/*
 * Binds each row of a favourites list from a cursor row. FavouriteDBHelper.extractVerse splits the
 * packed _id into a chapter and a lesson. The font, folder names and chapter names are loaded once
 * in the constructor and reused for every row.
 */
package com.altalor.booklibrary.favourite;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.utils.Utility;

public class FavouriteCursorAdapter extends ResourceCursorAdapter {

    private final Typeface typeFace;
    private final String[] folderNames;
    private final String[] telNames;

    public FavouriteCursorAdapter(Context context, int layout, Cursor cursor) {
        super(context, layout, cursor, true);
        typeFace = Utility.getFont(context);
        folderNames = Utility.getFolderNames(context);
        telNames = Utility.getChapterNames(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final TextView header = (TextView) view.findViewById(R.id.Header);
        final TextView timeStamp = (TextView) view.findViewById(R.id.history_timestamp);
        final TextView telHeader = (TextView) view.findViewById(R.id.tel_header);
        FavouriteData favourite = FavouriteDBHelper.extractVerse(cursor);
        String title = favourite.getTitle();
        // The chapter id indexes folderNames, and on the fallback path telNames too, so it must be
        // in range for both. For example, _id 4012 gives chapter 4 and lesson 12, which shows as
        // folderNames[4]:12.
        header.setText(folderNames[favourite.getChapterId()] + ":" + favourite.getLessonId());
        // Both null and empty titles fall back to the chapter name plus the lesson number.
        if (title != null && !title.isEmpty()) {
            Utility.setTextAsciiOrUnicode(context, typeFace, telHeader, title);
        } else {
            Utility.setTextAsciiOrUnicode(context, typeFace, telHeader, telNames[favourite.getChapterId()] + ":" + favourite.getLessonId());
        }
        // The stored millisecond time is shown relative to now.
        timeStamp.setText(DateUtils.getRelativeTimeSpanString(favourite.getTimeStamp()));

    }
}
