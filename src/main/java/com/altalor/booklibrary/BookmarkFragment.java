/*
 * Bookmark list screen on AbstractMarkerFragment that supplies the database helper, a cursor
 * adapter over the stored bookmarks, and the screen title.
 */
package com.altalor.booklibrary;

import android.database.Cursor;
import android.widget.CursorAdapter;

import com.altalor.booklibrary.bookmark.BookmarkCursorAdapter;
import com.altalor.booklibrary.bookmark.BookmarkDBHelper;

public class BookmarkFragment extends AbstractMarkerFragment
{
	public BookmarkFragment() {
	}

	@Override
	public CursorAdapter getCursorAdapter()
	{
		// Each call builds a fresh helper through getDBHelper before running the query.
		Cursor cursor = getDBHelper().getBookmarks();
		return new BookmarkCursorAdapter(getActivity(),
				R.layout.bookmark_list_item, cursor);
	}
	
	@Override
	public BookmarkDBHelper getDBHelper() {
		return new BookmarkDBHelper(getActivity());
	}

	@Override
	public String getTitle() {
		return "Bookmarks";
	}
	
}
