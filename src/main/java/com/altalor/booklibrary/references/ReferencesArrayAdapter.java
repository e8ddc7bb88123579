/*
 * Feeds a list view with loaded verses, one row per VerseData, showing an underlined reference
 * header and the verse text. The header joins the folder name at the verse's chapter index, the
 * lesson id and the verse number. The text is passed through Utility.toASCII and drawn in the font
 * from Utility.getFont. A null list behaves as an empty one.
 */
package com.altalor.booklibrary.references;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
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

public class ReferencesArrayAdapter extends BaseAdapter {
	private final Context context;
	private final Typeface teluguFont;
	private final List<VerseData> verseDataList;
	/**
	 * Folder names indexed by a verse's chapter id; a chapter id outside this array makes getView
	 * throw.
	 */
	private String[] folder_names;

	public ReferencesArrayAdapter(Context context, List<VerseData> verseDataList) {
		super();
		this.context = context;
		teluguFont = Utility.getFont(context);
		this.verseDataList = verseDataList;
		folder_names = Utility.getFolderNames(context);
	}

	public int getCount() {
		if (verseDataList != null) {
			return verseDataList.size();
		}
		return 0;
	}

	public VerseData getItem(int position) {
		if (verseDataList != null) {
			return verseDataList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when the list offers no recycled view; recycled rows are refilled
		// in place, so every field must be set on each call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.reference_list_item, parent,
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
				// Verse ids are stored zero-based, so one is added for display: chapter 0, lesson
				// 3 and stored verse 4 give the first folder name followed by ":3:5".
				final String verseHeader = folder_names[verseData.getChapterId()]
						+ ":" + verseData.getLessonId() + ":"
						+ (verseData.getVerseId() + 1);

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
				final String verseForDisplay = Utility.toASCII(context,
						verseContent);
				contentTextView.setText(verseForDisplay);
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
