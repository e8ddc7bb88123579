package com.altalor.booklibrary.bookmark;

/**
 * This class let's the caller to handle the bookmark data based on their need
 */
public class BookmarkData {

	private final String bookMarkVerse;

	private final int chapterId;

	private final int verseId;

	private final int lessonId;
	/**
	 * Milliseconds since the epoch as stored in the time column, or 0 when built without one.
	 */
	private final long timeStamp;

	/**
	 * For callers that only write a bookmark; the time stored is taken at write time, so the
	 * timestamp here stays 0.
	 */
	public BookmarkData(String bookMarkVerse, int chapterId, int lessonId, int verseId) {
		this.bookMarkVerse = bookMarkVerse;
		this.chapterId = chapterId;
		this.lessonId = lessonId;
		this.verseId = verseId;
		this.timeStamp = 0;
	}

	/**
	 * Used when reading back from the database, where the stored time is known.
	 */
	public BookmarkData(String bookMarkVerse, int chapterId, int lessonId, int verseId, long timeStamp) {
		this.bookMarkVerse = bookMarkVerse;
		this.chapterId = chapterId;
		this.lessonId = lessonId;
		this.verseId = verseId;
        this.timeStamp  = timeStamp;
	}

	/**
	 * Bookmarked verse
	 * 
	 * @return Verse
	 */
	public String getVerse() {
		return bookMarkVerse;
	}

	/**
	 * Chapter id containg the verse
	 * 
	 * @return Chapter id
	 */
	public int getChapterId() {
		return chapterId;
	}

	/**
	 * Verse id in the chapter
	 * 
	 * @return Verse id
	 */
	public int getVerseId() {
		return verseId;
	}

	/**
	 * Lesson id in the chapter
	 * 
	 * @return Lesson id
	 */
	public int getLessonId() {
		return lessonId;
	}

    public long getTimeStamp() {
        return timeStamp;
    }
}
