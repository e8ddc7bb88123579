/*
 * Binds each row of a search-history cursor to a list item. The row is read into a
 * SearchHistoryData through SearchHistoryDBHelper.extractVerse. Its word is shown in the app font
 * after Utility.toASCII conversion, with a leading space, and its stored time is shown as a
 * relative span such as "5 minutes ago". The font is loaded once in the constructor and reused for
 * every bound row.
 */
package com.altalor.booklibrary.search.history;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.utils.Utility;

public class SearchHistoryCursorAdapter extends ResourceCursorAdapter {
	
	private final Typeface typeFace;
	
	public SearchHistoryCursorAdapter(Context context, int layout, Cursor c) {
		super(context, layout, c);		
		typeFace = Utility.getFont(context);
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
	    TextView header = (TextView) view.findViewById(R.id.Header);
	    TextView timestamp = (TextView) view.findViewById(R.id.history_timestamp);
	    
	    header.setTypeface(typeFace);
	    SearchHistoryData history = SearchHistoryDBHelper.extractVerse(cursor);
	    header.setText(Utility.toASCII(context, " "+history.getWord()));
	    timestamp.setText(DateUtils.getRelativeTimeSpanString(history.getTime()));
    }		
}
