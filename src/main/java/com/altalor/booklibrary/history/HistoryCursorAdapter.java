/*
 * Shows one reading-history row per list item. Each cursor row is decoded by
 * HistoryDBHelper.extractVerse into chapter, lesson and verse ids. The header shows
 * "folder:lesson:verse", a second line shows the lesson or chapter name in the loaded font, and a
 * third shows the visit time relative to now. The font and folder names are loaded once in the
 * constructor and reused for every bound row.
 */
package com.altalor.booklibrary.history;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.utils.Utility;

public class HistoryCursorAdapter extends ResourceCursorAdapter {
    private final Typeface typeFace;
    private final String[] folder_names;

    public HistoryCursorAdapter(Context context, int layout, Cursor c) {
        // The true flag makes the adapter requery the cursor automatically when its data changes.
        super(context, layout, c, true);
        this.typeFace = Utility.getFont(context);
        folder_names = Utility.getFolderNames(context);

    }

    public void bindView(View view, Context context, Cursor cursor) {
        TextView header = (TextView) view.findViewById(R.id.Header);
        TextView timestamp = (TextView) view.findViewById(R.id.history_timestamp);
        TextView telHeader= (TextView) view.findViewById(R.id.tel_header);
        HistoryData historyData = HistoryDBHelper.extractVerse(cursor);
        String lessonNameOrChapterName = Utility.getLessonNameOrChapterName(context, historyData.getChapterId(), historyData.getLessonId());
        // The chapter id is used directly as an index into folder_names, so each stored chapter id
        // must be a valid index into that array.
        header.setText(folder_names[historyData.getChapterId()] + ":" + historyData.getLessonId() + ":" + historyData.getVerseId());
        Utility.setTextAsciiOrUnicode(context, typeFace, telHeader, lessonNameOrChapterName);
        timestamp.setText(DateUtils.getRelativeTimeSpanString(historyData.getTimeStamp()));
    }
}
