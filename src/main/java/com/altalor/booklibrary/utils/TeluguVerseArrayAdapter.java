/*
 * Draws each VerseRow as a numbered verse, with an optional meaning and bookmark and note icons.
 * Styling comes from the default shared preferences and the app font. Row views are recycled
 * through a VerseViewHolder kept in the view's tag, so every field is reset on each bind. The note
 * icon's listener is attached only when a row is first inflated, and it reads the verse number
 * back from the row's text. It then opens a NotesDialog for the chapter and lesson stored in
 * globalPreferences. The adapter also acts as a SectionIndexer with one section per row.
 */
package com.altalor.booklibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.notes.NotesDBHelper;
import com.altalor.booklibrary.notes.NotesDialog;

public class TeluguVerseArrayAdapter extends ArrayAdapter<VerseRow> implements SectionIndexer{
	
    private final Context context;
    private final NotesDBHelper notesDBHelper;
    private final SharedPreferences globalPreferences;
	private Typeface teluguFont;
	/**
	 * Label placed before every meaning. It is converted with toASCII before display, like the
	 * verse text.
	 */
	private static final String MEANING_HEADER = "తాత్పర్యము: ";

	// get the default shared-preferences
	private SharedPreferences _sharedPreferences;

	/**
	 * Caches a row's child views so findViewById runs once per inflated row rather than once per
	 * bind.
	 */
	static class VerseViewHolder {
		TextView verse;
        TextView meaning;
        ImageView bookmarkTag;
        ImageView notesTag;
	}
	
	public TeluguVerseArrayAdapter(Context context, int textViewResourceId, SharedPreferences globalPreferences, NotesDBHelper notesDBHelper){
		super(context, textViewResourceId);
		this.context = context;
		this.teluguFont = Utility.getFont(context);
		_sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        this.globalPreferences = globalPreferences;
        this.notesDBHelper = notesDBHelper;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// first check to see if the view is null. if so, we have to inflate it.
		VerseViewHolder viewHolder;
		// A null convertView means nothing can be recycled. The listener is attached only here, so
		// each row view carries exactly one listener whatever it later shows.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(	Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.verse_item, parent, false);
			viewHolder = new VerseViewHolder();
			viewHolder.verse = convertView.findViewById(R.id.verseItem);
			viewHolder.meaning = convertView.findViewById(R.id.meaningItem);
			viewHolder.bookmarkTag = convertView.findViewById(R.id.bookmarkTag);
            viewHolder.notesTag = convertView.findViewById(R.id.notesTag);

			convertView.setTag(viewHolder);

			viewHolder.notesTag.setOnClickListener(new View.OnClickListener() {
				@Override
				public synchronized void onClick(View v) {
					// The context must be an Activity whose layout contains listView1, or this
					// cast fails.
					ListView lv = ((Activity)TeluguVerseArrayAdapter.this.context).findViewById(R.id.listView1);
					// A recycled row cannot capture its position, so the verse number is parsed
					// from the text, whose first token is the verse id. Example: "12 ..." yields
					// 12. Text with no space, or with a space first, opens no dialog.
					TextView verseText = ((RelativeLayout) v.getParent()).findViewById(R.id.verseItem);
					String verseNumberString = verseText.getText().toString();
					int indexOfFirstSpace = verseNumberString.indexOf(' ');
					if(indexOfFirstSpace > 0) {
						int verseNumber = Integer.parseInt(verseNumberString.substring(0, indexOfFirstSpace));
						// Missing keys default to chapter 0 and lesson 1.
						int chapterId = globalPreferences.getInt(AppConstants.CHAPTER_ID_KEY,0);
						int lessonId = globalPreferences.getInt(AppConstants.LESSON_ID_KEY,1);

						NotesDialog notesDialog = new NotesDialog(TeluguVerseArrayAdapter.this.context,
								TeluguVerseArrayAdapter.this.notesDBHelper,
								chapterId,
								lessonId,
								verseNumber,
								TeluguVerseArrayAdapter.this,
								lv);

						notesDialog.show();
					}

				}
			});
		} else {
		    viewHolder = (VerseViewHolder) convertView.getTag();
		}
		
		// getItem can yield null, and such a row is returned without binding.
		VerseRow verse = getItem(position);
		if(verse!=null) {
			TextView verseTextView = viewHolder.verse;
			TextView meaningTextView = viewHolder.meaning;
			ImageView bookmarkTag = viewHolder.bookmarkTag;
            ImageView notesTag = viewHolder.notesTag;

			if(verseTextView !=null) {

				verseTextView.setTypeface(teluguFont);
				verseTextView.setTextColor(_sharedPreferences.getInt("textColorPicker", Color.BLACK));

				// TextSizePref is stored as a string and must parse as an integer. Its default
				// comes from R.string.defaultTextSize.
				int textSize = Integer.valueOf(_sharedPreferences.getString(
						"TextSizePref", context.getString(R.string.defaultTextSize)));				
				verseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				
				// A recycled view still holds its old text, and the steps below only append, so
				// the text is cleared first.
				verseTextView.setText("");
				// Example: verse id 12 produces a coloured "12", followed by " " and the converted
				// verse. The notes listener parses this "12 ..." form.
				String verseId = "" + verse.getVerseId();
				Spannable spannedVerse = new SpannableString(verseId);
				spannedVerse.setSpan(new ForegroundColorSpan(getVerseColor(context.getResources())), 0, verseId.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				verseTextView.append(spannedVerse);
				
				Utility.setNewLineText(verseTextView, " "+ Utility.toASCII(context, verse.getVerse()));
				
				// Visibility is set in both directions because a recycled row may carry the
				// previous verse's state.
				bookmarkTag.setVisibility(verse.isBookmarked() ? View.VISIBLE	: View.GONE);
                notesTag.setVisibility(verse.isNoted() ? View.VISIBLE : View.GONE);

                // A noted verse without a bookmark gets its note icon on the right edge. When both
                // apply, the bookmark moves below the verse and the note's right alignment is
                // cleared by passing 0. A bookmark-only row leaves the rules unchanged.
                if(!verse.isBookmarked() && verse.isNoted()){
                    ((RelativeLayout.LayoutParams)notesTag.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else if(verse.isBookmarked() && verse.isNoted()){
                    ((RelativeLayout.LayoutParams)bookmarkTag.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.verseItem);
                    ((RelativeLayout.LayoutParams)notesTag.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                }

			}
			
			if (meaningTextView != null) {
				if(!TextUtils.isEmpty(verse.getMeaning())){
					// a recycled row may have had its meaning hidden
					meaningTextView.setVisibility(View.VISIBLE);
					meaningTextView.setTypeface(teluguFont, Typeface.ITALIC);
					meaningTextView.setTextColor(_sharedPreferences.getInt("textColorPicker", Color.BLACK));
					
					// The meaning is drawn 5 sp smaller than the verse, so a size of 20 gives 15.
					int textSize = Integer.valueOf(_sharedPreferences.getString("TextSizePref", context.getString(R.string.defaultTextSize))) - 5;					
					meaningTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
					
					meaningTextView.setText("");
					String meaningStr =  Utility.toASCII(context, MEANING_HEADER);
					Spannable spannableMeaning = new SpannableString(meaningStr);
					// The meaning label uses the verse-number color, magenta by default.
					spannableMeaning.setSpan(new ForegroundColorSpan(_sharedPreferences.getInt("verseColorPicker", Color.MAGENTA)), 0,
							meaningStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					meaningTextView.append(spannableMeaning);						

					Utility.setNewLineText(meaningTextView, " " + Utility.toASCII(context, verse.getMeaning()));
				}
				else {
                    // TextUtils.isEmpty also treats a null meaning as empty, so such rows hide the
                    // meaning view.
                    meaningTextView.setVisibility(View.GONE);
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * When the hideVerseNumber flag is set, the number is drawn in the background color (white by
	 * default). It stays in the text, so the notes listener can still parse it.
	 */
	private int getVerseColor(Resources res){
		// when verse numbers are to be hidden, draw them in the background color
		boolean hideVerses = res.getBoolean(R.bool.hideVerseNumber);
		
		if(hideVerses){
			return _sharedPreferences.getInt("bgcolorPicker", Color.WHITE);		
		}else {
			return _sharedPreferences.getInt("verseColorPicker", Color.MAGENTA);			
		}		
	}

	@Override
	public Object[] getSections() {
		// Example: 3 rows give sections {"1", "2", "3"}.
		int count = getCount();
		String[] sections = new String[count];
		for(int a=1;a<=count;a++) {
			sections[a-1] = String.valueOf(a);
		}

		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Section index i is the section named i + 1, so it maps to position i and back.
		return section;
	}

	@Override
	public int getSectionForPosition(int position) {
		return position;
	}
}
