package com.altalor.booklibrary.favourite;

/**
 * This class let's the caller to handle the favourite data based on their need
 */
public class FavouriteData {

	private int chapterId;

	private int lessonId;

	private long timeStamp;

	private String title;

	public FavouriteData(int chapterId, int lessonId, long timeStamp, String title) {
		this.chapterId = chapterId;
		this.lessonId = lessonId;
		this.timeStamp = timeStamp;
		this.title = title;
	}

	/**
	 * Chapter id containing the lesson
	 * 
	 * @return Chapter id
	 */
	public int getChapterId() {
		return chapterId;
	}

	/**
	 * lesson id in the chapter
	 * 
	 * @return Lesson id
	 */
	public int getLessonId() {
		return lessonId;
	}

	/**
	 * Time stamp of the favourite
	 * 
	 * @return timestamp
	 */
	public long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * May be null or empty, in which case the adapter builds a title from the chapter name.
	 */
	public String getTitle() {
		return title;
	}
}
