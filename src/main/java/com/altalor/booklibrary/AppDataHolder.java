/*
 * Caches book metadata in static fields so any class can read it without a Context. Constructing
 * an instance reads folder names, chapter names, lesson counts, the reference and English-verse
 * flags and the drawer titles, and the static getters then return them. Until an instance has been
 * built, the array getters return null, the flag getters return false and isBookmarksExists throws
 * a NullPointerException.
 */
package com.altalor.booklibrary;

import android.content.Context;

import com.altalor.booklibrary.utils.Utility;

public class AppDataHolder
{
	private static String[] folderNames;
	private static String[] chapterNames;
	private static int[] noOfLessons;
	private static boolean isReferencesExists;
	private static boolean isEngVersesExists;
	private static String[] navMenuTitles;

	public AppDataHolder(final Context context)
	{
		folderNames = Utility.getFolderNames(context);
		chapterNames = Utility.getChapterNames(context);
		noOfLessons = context.getResources().getIntArray(R.array.no_of_lessons);
		isReferencesExists = Utility.checkIfReferencesExist(context);
		isEngVersesExists = Utility.checkIfEngVersesExist(context);
		
		//Custom menu items such as bookmarks and notes can be excluded here
		navMenuTitles = context.getResources()
				.getStringArray(R.array.nav_drawer_items);
	}

	public static String[] getChapterNames() {
		return chapterNames;
	}

	public static String[] getFolderNames() {
		return folderNames;
	}
	
	public static int[] getNoOfLessons() {
		return noOfLessons;
	}

	public static boolean isReferencesExists() {
		return isReferencesExists;
	}

	public static boolean isEngVersesExists() {
		return isEngVersesExists;
	}

	/**
	 * Compares each drawer title with "bookmarks" ignoring case, so taking that item out of
	 * nav_drawer_items makes this false.
	 */
	public static boolean isBookmarksExists()
	{
		for(String menuItem : navMenuTitles){
			if(menuItem.equalsIgnoreCase("bookmarks")) return true;
		}
		return false;
	}
}
