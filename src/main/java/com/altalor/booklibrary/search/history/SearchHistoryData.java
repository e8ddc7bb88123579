package com.altalor.booklibrary.search.history;

/**
 * One searched word and when it was searched (milliseconds since the epoch).
 */
public class SearchHistoryData {
	/**
	 * Both fields are final and set only by the constructor; the word is not checked for null.
	 */
	private final long time;
	private final String word;

	public SearchHistoryData(long time, String word) {
		this.time = time;
		this.word = word;
	}

	public long getTime() {
		return time;
	}

	public String getWord() {
		return word;
	}
}
