/*
 * Shows saved notes using the bookmark adapter's row handling. Each row is read with
 * BookmarkDBHelper.extractBookmark, whose verse field carries the note text. The header, note text
 * and relative time are filled from it. The font and folder names come from the inherited typeFace
 * and folder_names fields.
 */
package com.altalor.booklibrary.notes;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.bookmark.BookmarkCursorAdapter;
import com.altalor.booklibrary.bookmark.BookmarkDBHelper;
import com.altalor.booklibrary.bookmark.BookmarkData;
import com.altalor.booklibrary.utils.Utility;

public class NotesCursorAdapter extends BookmarkCursorAdapter {

    public NotesCursorAdapter(Context context, int layout, Cursor c) {
        super(context, layout, c);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        TextView header = (TextView) view.findViewById(R.id.Header);
        TextView verse = (TextView) view.findViewById(R.id.filteredVerse);
        TextView timestamp = (TextView) view.findViewById(R.id.bookmark_timestamp);
        BookmarkData note = BookmarkDBHelper.extractBookmark(cursor);
        verse.setText(note.getVerse());
        // Fixes note text at 20sp regardless of the layout's size.
        verse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        timestamp.setText(DateUtils.getRelativeTimeSpanString(note.getTimeStamp()));
        // When the chapter has a positive lesson-name id, the header reads "lessonName:verse" in
        // the custom font. Otherwise it falls back to "folder:lesson:verse" as plain text.
        if (Utility.getLessonNameId(context, note.getChapterId()) > 0) {
            String lessonName = Utility.getLessonNameOrChapterName(context, note.getChapterId(), note.getLessonId());
            Utility.setTextAsciiOrUnicode(context, typeFace, header, lessonName + ":" + note.getVerseId());
        } else
            header.setText(folder_names[note.getChapterId()] + ":" + note.getLessonId() + ":" + note.getVerseId());

    }
}
