/*
 * Holds one verse as an immutable value: chapter, lesson and verse numbers plus the verse text,
 * all fixed by the constructor and read back only through getters, with no validation.
 */
package com.altalor.booklibrary.utils;

public class VerseData {

    private final int chapterId;
    private final int lessonId;
    private final int verseId;
    private final String verseContent;

    public VerseData(int chapterId, int lessonId,int verseId, String verseContent) {
        this.chapterId = chapterId;
        this.lessonId=lessonId;
        this.verseId = verseId;
        this.verseContent = verseContent;
    }

    public int getChapterId(){
        return chapterId;
    }

    public int getLessonId(){
        return lessonId;
    }

    public int getVerseId() {
        return verseId;
    }

    public String getVerseContent() {
        return verseContent;
    }
}
