/*
 * Immutable record of one visited verse: chapter, lesson and verse ids plus a timestamp in epoch
 * milliseconds.
 */
package com.altalor.booklibrary.history;

public class HistoryData {
    private final int cid;
    private final int lid;
    private final int vid;
    private final long timeStamp;

    public HistoryData(int cid, int lid, int vid, long timeStamp){
        this.cid =cid;
        this.lid = lid;
        this.vid = vid;
        this.timeStamp = timeStamp;
    }

    /**
     * Stamps the current time. The four-argument form instead carries a time read back from the
     * database.
     */
    public HistoryData(int cid, int lid, int vid){
        this.cid =cid;
        this.lid = lid;
        this.vid = vid;
        this.timeStamp = System.currentTimeMillis();

    }

    public int getChapterId(){
        return cid;
    }

    public int getLessonId(){
        return lid;
    }

    public int getVerseId(){
        return vid;
    }

    public long getTimeStamp(){
        return timeStamp;
    }


}
