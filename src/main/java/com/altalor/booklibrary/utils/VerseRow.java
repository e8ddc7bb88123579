/*
 * Holds one verse's id, text and meaning, which only the constructor sets, along with bookmark and
 * note flags that always start false and are the only values changeable afterwards, through their
 * setters, so a freshly built row never reads as bookmarked or noted.
 */
package com.altalor.booklibrary.utils;

public class VerseRow {
    private int verseId;
    private String verse;
    private boolean isBookmarked;
    private boolean isNoted;
    private String meaning;

    public VerseRow(int verseId, String verse, String meaning) {
        this.verseId = verseId;
        this.verse = verse;
        this.meaning=meaning;
        this.isBookmarked = false;
        this.isNoted = false;
    }

    public int getVerseId() {
        return verseId;
    }

    public String getVerse() {
        return verse;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public boolean isNoted() {
        return isNoted;
    }

    public void setBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public void setNoted(boolean isNoted) {
        this.isNoted = isNoted;
    }

    public String getMeaning(){return meaning;}
}
