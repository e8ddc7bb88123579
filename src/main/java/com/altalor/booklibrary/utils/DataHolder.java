/*
 * Gson fills these fields from the JSON keys named in each SerializedName, and read-only getters
 * expose them. title and songId start as empty strings and keep that value when their key is
 * absent. pallavi, verses and meaning stay null in that case, and id has no getter.
 */
package com.altalor.booklibrary.utils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataHolder {

	@SerializedName("title")
	private String title = "";

	@SerializedName("SongId")
	private String songId = "";

	@SerializedName("pallavi")
	private String pallavi;

	@SerializedName("Verses")
	private List<String> verses;
	
	@SerializedName("meaning")
    private String meaning;

    @SerializedName("id")
    private int id;

	public List<String> getVerses() {
		return verses;
	}

	public String getPallavi() {
		return pallavi;
	}

	public String getTitle() {
		return title;
	}

	public String getSongId() {
		return songId;
	}

    public String getMeaning() {
        return meaning;
    }
}
