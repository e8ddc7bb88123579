/*
 * Holds static helpers used across screens. They load the font and convert text to the configured
 * language's encoding. They fill lesson and verse spinners from resource arrays, split marked text
 * into lines, check asset folders, convert HTML, and build numeric verse ids. Several helpers find
 * resource arrays by name through getIdentifier, which returns 0 when no such resource exists.
 */
package com.altalor.booklibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.altalor.booklibrary.AppDataHolder;
import com.altalor.booklibrary.R;
import com.altalor.booklibrary.TeluguSpinnerAdapter;
import com.altalor.languagelib.KnEncoder;
import com.altalor.languagelib.TelEncoder;

/**
 * A single utility class to have all the utility methods
 */
public class Utility {

	// to make the class non-extendable
	private Utility() {
	}

	/**
	 * Each call creates a new Typeface from the asset named in R.string.fontFile.
	 */
	public static Typeface getFont(Context context){
		String fontName = context.getResources().getString(R.string.fontFile);
		return Typeface.createFromAsset(context.getAssets(), fontName);
	}
	
	/**
	 * The language comes from R.string.language and is compared ignoring case. Any value other
	 * than kannada uses the Telugu encoder.
	 */
	public static String toASCII(Context context, String text) {
		String lang = context.getResources().getString(R.string.language);

		if (lang.equalsIgnoreCase("telugu")) {
			return TelEncoder.ConvertToASCII(text);	
		} else if (lang.equalsIgnoreCase("kannada")){
			return KnEncoder.ConvertToASCII(text);
		} else{
			return TelEncoder.ConvertToASCII(text);
		}
	}
	
	public static String[] getFolderNames(Context context) {
		
		return context.getResources().getStringArray(R.array.folder_names);
		
	}
	
	/**
	 * Falls back to the folder names when the chapter_names array is empty.
	 */
	public static String[] getChapterNames(Context context) {
		
		String[] names = context.getResources().getStringArray(R.array.chapter_names);  
		if(names.length <= 0) {
			names = getFolderNames(context);
		}
		return names;
		
	}
	
	public static void loadVerseAdapter(Context context, Dialog dialog, String book, int chapter, int verse){
		Spinner verseSpinner = (Spinner) dialog.findViewById(R.id.verses);
	    ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_spinner_item);
	    
	    // Spaces in the book name become underscores, so a book named "Book One" looks up the
	    // array no_verses_Book_One.
	    String arrayName = "no_verses_"+ book.replace(" ", "_");
		int arrayId = context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
		
		if (arrayId > 0){		
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			verseSpinner.setAdapter(adapter);
			
			// Entry chapter - 1 holds the verse count, so chapter is 1-based. Example: the array
			// {10, 12} with chapter 2 adds the items 1 to 12.
			int[] verse_array = context.getResources().getIntArray(arrayId);
			for (int ix = 0; ix < verse_array[chapter - 1]; ix++) {
				adapter.add(ix+1);
			}
		
			if(verse > 0){
				verseSpinner.setSelection(verse);
			}
		} else{
			// With no count array the verse picker is hidden, and the selection is still applied.
			dialog.findViewById(R.id.verses_layout).setVisibility(View.GONE);
			verseSpinner.setSelection(verse);
		}		
	}
	
	public static String getLessonName(Context context, int book, int lesson){
		
		String[] chapters = AppDataHolder.getChapterNames();
		
		// book is a 0-based index into the chapter names. Example: chapter name "X" with lesson 3
		// gives "X 3".
		return chapters[book] + " " + lesson;
	}	
	
	/**
	 * Looks up lesson_names_{book+1} with a 1-based lesson, and turns "||" into ":" so that "A||5"
	 * becomes "A:5". If there is no array, or the entry is empty, it returns the chapter name.
	 */
	public static String getLessonNameOrChapterName(Context context, int book, int lesson){
		String lessonName = "";
		
		int lessonNameId = getLessonNameId(context, book);
		
		if(lessonNameId > 0){		
			String[] lessonNames = context.getResources().getStringArray(lessonNameId);
			if(lessonNames.length >= lesson && !lessonNames[lesson-1].isEmpty()){
                lessonNames[lesson-1] = lessonNames[lesson-1].replaceAll("\\|\\|", ":");
                lessonName = lessonNames[lesson-1];
            }
		}
		
		if(lessonName.isEmpty()){
			lessonName = AppDataHolder.getChapterNames()[book];
		}
			
		return lessonName;
	}

	public static Spinner getLessonSpinner(Context context, Dialog dialog, int book){
		Spinner lessSpinner = (Spinner) dialog.findViewById(R.id.lessons);		
		int lessonNameId = getLessonNameId(context, book);		
		
		TeluguSpinnerAdapter adapter = new TeluguSpinnerAdapter(context, R.layout.lesson_spinner_item, R.id.lesson_spinner_text);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lessSpinner.setAdapter(adapter);					
		
		if(lessonNameId > 0){
			String[] lessonNames = context.getResources().getStringArray(lessonNameId);
			for (int ix = 0; ix < lessonNames.length; ix++) {
				// Each entry has the form "name||id". Example: "Intro||7" at index 0 adds
				// {"Intro", "7", "1"}, while a bare "Intro" adds {"Intro", "1", "1"}.
				String[] chapterLessons = lessonNames[ix].split("\\|\\|");
				String chapterId = Integer.toString(ix + 1);
				if (chapterLessons.length == 2) {
					chapterId = chapterLessons[1];
				}
				String named = chapterLessons[0];
				
				adapter.add(new String[]{named, chapterId, Integer.toString(ix+1)});
			}
		}		
		else{
			// Without a names array, the lesson count comes from AppDataHolder and every name is
			// empty.
			for (int ix = 0; ix < AppDataHolder.getNoOfLessons()[book]; ix++) {
				adapter.add(new String[]{"", Integer.toString(ix+1), Integer.toString(ix+1)});
			}
		}
			
		return lessSpinner;
		
	}
	
	public static boolean checkIfReferencesExist(Context context){
			
		return checkIfAssetExists(context, AppConstants.REFERENCES);
	}
	
	public static void setNewLineText(TextView textView, String text)
	{
		
		// The pattern matches a literal backslash followed by n in the text. Example: "a\\nb"
		// appends "a" plus a newline, then "b". Text is appended, so the caller clears the view
		// first, and gravity is centred only when there are at least two lines.
		String linesOfVerse[] = text.split(AppConstants.NEW_LINE_CHARACTER);
		for (int line = 0; line < linesOfVerse.length; line++) {

			if (line == linesOfVerse.length - 1) {
				textView.append(linesOfVerse[line]);
			} else {
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.append(linesOfVerse[line] + "\n");
			}
		}
						
	}
	
	private static boolean checkIfAssetExists(Context context, String assetName){
		boolean exists = false;
		try {
			// A folder with no entries, or any exception while listing, leaves the result false.
			String[] files = context.getAssets().list(assetName);
			if (files != null && files.length > 0) {
				exists = true;
			}			  
		}
		catch(Exception ex){
			
		}
		
		return exists;
	}
	
	public static int getLessonNameId(Context context, int book) {
		// book is 0-based, so book 0 looks up lesson_names_1. The result is 0 when the array does
		// not exist.
		String arrayName = "lesson_names_"+(book+1);
		int lessonNameId = context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
		return lessonNameId;
	}
	
	public static void setTextAsciiOrUnicode(Context context, Typeface font, TextView tv, String text) {
		if (text.length() > 0) {
			char charAt = text.trim().charAt(0);
			// This range in char order also covers the six punctuation characters between 'Z' and
			// 'a'. Empty text changes nothing.
			if (charAt >= 'A' && charAt <= 'z') {
				// Latin text is shown as is
				tv.setText(text);
				tv.setTypeface(null);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			} else {
				tv.setTypeface(font);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
				tv.setText(toASCII(context, text));
			}

		}
	}
	
	/**
	 * Checks if the English Verses (a separate set of verses) exist
	 */
	public static boolean checkIfEngVersesExist(Context context){
		
		return checkIfAssetExists(context, AppConstants.ENG_FOLDER_PREFIX);
	}

	@SuppressWarnings("deprecation")
	public static String fromHtml(String source){
		// Uses the flags overload on API 24 and above. Either way it returns plain text with the
		// styling dropped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(source,Html.FROM_HTML_MODE_LEGACY).toString();
		}else{
			return Html.fromHtml(source).toString();
		}
	}

	/* builds a verse id of the form BBCCCVVV from the book, chapter and verse numbers */
	public static int calculateId(int bookNumber, int chapterNumber, int verseNumber){
		// Example: book 1, chapter 2, verse 3 gives 100000 + 2000 + 3 = 102003. The parts stay
		// separate only while the verse is below 1000 and the chapter below 100.
		int bookOffset = 100000;
		int chapterOffset = 1000;
		return (bookNumber * bookOffset) + (chapterNumber * chapterOffset) + verseNumber;
	}
}
