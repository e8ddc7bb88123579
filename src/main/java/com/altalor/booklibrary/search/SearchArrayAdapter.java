/*
 * Feeds the search result list with one row per VerseData, showing an underlined header and the
 * verse text with the first occurrence of the search string in bold. The header joins the folder
 * name at the verse's chapter index, the lesson id and the verse id. The text is drawn in the font
 * from Utility.getFont. A null list behaves as an empty one.
 */
package com.altalor.booklibrary.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.utils.Utility;
import com.altalor.booklibrary.utils.VerseData;

import java.util.List;

public class SearchArrayAdapter extends BaseAdapter {
	private Context context;
	private Typeface teluguFont;
	private final List<VerseData> verseDataList;
	private final String searchStr;
	/**
	 * Read from the folder_names array resource and indexed by each verse's chapter id.
	 */
	private final String[] folder_names;
	
	public SearchArrayAdapter(Context context, List<VerseData> verseDataList, String searchStr) {
		super();
		this.context = context;
		this.teluguFont = Utility.getFont(context);
		this.verseDataList = verseDataList;
		this.searchStr = searchStr;
		this.folder_names = context.getResources().getStringArray(R.array.folder_names);
	}

	public int getCount() {
		if (verseDataList != null) {
			return verseDataList.size();
		}
		return 0;
	}

	public VerseData getItem(int position) {
		  if(verseDataList!= null) {
			  return verseDataList.get(position);
		  }
		  return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered; recycled rows are refilled in
		// place, so every field must be set on each call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.search_list_item, parent,
					false);
		}

		VerseData verseData = getItem(position);
		if (verseData != null) {
			TextView headerTextView = (TextView) convertView
					.findViewById(R.id.Header);

		    // On API level 7 and below the header color is forced to black.
		    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR)
                headerTextView.setTextColor(Color.BLACK);
            // Chapter, Lesson, Verse
			if (headerTextView != null) {
				// The verse id is appended exactly as stored, with no adjustment.
				final String verseHeader = folder_names[verseData.getChapterId()]
						+ ":"
						+ verseData.getLessonId()
						+ ":"
						+ verseData.getVerseId();
				final SpannableString verseHeaderForDisplay = new SpannableString(
						verseHeader);
				verseHeaderForDisplay.setSpan(new UnderlineSpan(), 0,
						verseHeaderForDisplay.length(), 0);
				headerTextView.setText(verseHeaderForDisplay);

				// Verse
				final String verseContent = verseData.getVerseContent();

				TextView contentTextView = (TextView) convertView
						.findViewById(R.id.filteredVerse);
				contentTextView.setTypeface(teluguFont);
				
				// Highlight the first match of the search text in bold
				SpannableString verseHi = new SpannableString(verseContent);
				// indexOf is case-sensitive and finds only the first match: verse "abcabc" with
				// search "bc" gives start 1 and end 3, so only the first "bc" turns bold; with no
				// match the text is shown unstyled.
				int start = verseContent.indexOf(searchStr);
				if(start >= 0) {
					int end = start + searchStr.length();
					verseHi.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
				}
				contentTextView.setText(verseHi);
			}

		}

		return convertView;
	}

	/**
	 * Drop-down rows reuse the regular row layout and binding.
	 */
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
