/*
 * Reads one JSON asset into a DataHolder once, in the constructor, and answers every later query
 * from it. getPallavi, getTitle and getSongId return an empty string and log an error if reading
 * throws. getVerses, getVerse and getMeaning return whatever the holder has, which may be null.
 */
package com.altalor.booklibrary.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseJson {

	private final DataHolder jsonData;
    private final Context context;

    /**
     * Throws IOException if the asset cannot be opened or read. Nothing else is loaded later, so
     * the file name fixes the content for the object's lifetime.
     */
    public ParseJson(Context context, String fileName) throws IOException {
        this.context = context;
		jsonData = readFile(context, fileName);
	}

	public List<String> getVerses() {
		return jsonData.getVerses();
	}
	
	public String getPallavi() {
        String pallavi;
        try{
            pallavi = jsonData.getPallavi();
        } catch(Exception e){
            pallavi = "";
            Log.e("Telugu Bible", "Error fetching content from json blocks");
        }
		return pallavi;
	}

	public String getTitle() {
        String title;
        try{
            title = jsonData.getTitle();
        } catch(Exception e){
            title = "";
            Log.e("Telugu Bible", "Error fetching content from json blocks");
        }
		return title;
	}

	public String getSongId() {
        String songId;
        try{
            songId = jsonData.getSongId();
        } catch(Exception e){
            songId = "";
            Log.e("Telugu Bible", "Error fetching content from json blocks");
        }
		return songId;
	}

	/* returns the matching verses in ASCII form, keyed by their 1-based position */
	public Map<Integer, String> searchVerses(String text, String asciiText) {
		// A verse must contain the raw text, and its converted form must also contain asciiText.
		// Example: for verses ["x y", "z"] and text "y", only the first verse is tested further,
		// and if it passes it is stored under key 1. A HashMap keeps no order.
		List<String> verses = getVerses();
		Map<Integer, String> map = new HashMap<Integer, String>();
		for (int a = 0; a < verses.size(); a++) {
			String v = verses.get(a);
			if (v.contains(text)) {
				String asciiV = Utility.toASCII(this.context, v);
				if (asciiV.contains(asciiText)) {
					map.put(a + 1, asciiV);
				}
			}
		}		
		
		return map;
	}

	/**
	 * The inner finally closes the reader. The outer one still closes the stream when the reader
	 * could not be built.
	 */
	private DataHolder readFile(Context context, String fileName) throws IOException {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(fileName);
			JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
			try {
				Gson gson = new Gson();
				return gson.fromJson(jsonReader, DataHolder.class);
			} finally {
				jsonReader.close();
			}
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * verseId is a 0-based index here, unlike the 1-based keys of searchVerses. An index out of
	 * range throws IndexOutOfBoundsException.
	 */
	public String getVerse(int verseId){
		return getVerses().get(verseId);
	}

    public String getMeaning(){
        return jsonData.getMeaning();
    }
}
