/*
 * Binds each row of a bookmark list from a cursor row. BookmarkDBHelper.extractBookmark splits the
 * packed _id column into chapter, lesson and verse ids. The verse text and a relative save time
 * fill two views. The header gets a lesson or chapter name when one exists, and a folder name
 * otherwise. The font and folder names are loaded once in the constructor and shared by every
 * bound row.
 */
package com.altalor.booklibrary.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.utils.Utility;

public class BookmarkCursorAdapter extends ResourceCursorAdapter {
    protected final Typeface typeFace;
    protected final String[] folder_names;

    public BookmarkCursorAdapter(Context context, int layout, Cursor cursor) {
        // Passing true makes the adapter requery its cursor when the underlying data changes.
        super(context, layout, cursor, true);
        typeFace = Utility.getFont(context);
        folder_names = context.getResources().getStringArray(R.array.folder_names);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final TextView header = (TextView) view.findViewById(R.id.Header);
        final TextView filteredVerse = (TextView) view.findViewById(R.id.filteredVerse);
        final TextView bookmarkTimestamp = (TextView) view.findViewById(R.id.bookmark_timestamp);

        filteredVerse.setTypeface(typeFace);
        BookmarkData bookmarkData = BookmarkDBHelper.extractBookmark(cursor);
        filteredVerse.setText("");
        Utility.setNewLineText(filteredVerse, Utility.toASCII(context, bookmarkData.getVerse()));
        bookmarkTimestamp.setText(DateUtils.getRelativeTimeSpanString(bookmarkData.getTimeStamp()));
        int lessonNameId = Utility.getLessonNameId(context, bookmarkData.getChapterId());
        // A positive id means Utility knows a name for this chapter, so the header uses that name
        // rather than the folder array.
        if (lessonNameId > 0) {
            String lessonNameOrChapterName = Utility.getLessonNameOrChapterName(context, bookmarkData.getChapterId(), bookmarkData.getLessonId());
            Utility.setTextAsciiOrUnicode(context, typeFace, header, lessonNameOrChapterName + ":" + bookmarkData.getVerseId());
        } else {
            // The chapter id indexes folder_names directly, so it must fall within that array's
            // range. For example, _id 203007 splits to chapter 2, lesson 3 and verse 7, which
            // gives the header folder_names[2]:3:7.
            header.setText(folder_names[bookmarkData.getChapterId()] + ":" + bookmarkData.getLessonId() + ":" + bookmarkData.getVerseId());
        }

    }
}
