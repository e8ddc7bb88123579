package com.altalor.booklibrary.utils;

/**
 * Keys and names shared across screens, preferences and asset lookups.
 */
public class AppConstants {

    public static final String REF_TO_CACHE = "refToCache";
    public static String VERSE_ID_KEY = "verseId";
    public static String CHAPTER_ID_KEY = "chapterID";
    public static String LESSON_ID_KEY = "lessonID";
    public static final String REFERENCES = "references";
    public static final String FOLDER_PREFIX = "data";
    public static final String ENG_FOLDER_PREFIX = "engbible";
    public static final String LAST_VIEWED_VERSE = "lastViewedVerseId";
    
    
    // marker used in the text to denote line breaks
 	public static final String NEW_LINE_CHARACTER = "\\\\n";    
    
	// to make the class non-extendable
	private AppConstants() {
		
	}
    
}
