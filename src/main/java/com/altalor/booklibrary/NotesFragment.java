/*
 * Notes list screen on AbstractMarkerFragment. A NotesDBHelper, returned as the BookmarkDBHelper
 * type it extends, supplies the rows, which NotesCursorAdapter shows in the bookmark item layout.
 */
package com.altalor.booklibrary;

import android.database.Cursor;
import android.widget.CursorAdapter;

import com.altalor.booklibrary.bookmark.BookmarkDBHelper;
import com.altalor.booklibrary.notes.NotesCursorAdapter;
import com.altalor.booklibrary.notes.NotesDBHelper;

public class NotesFragment extends AbstractMarkerFragment
{

	public NotesFragment() {
	}

	@Override
	public CursorAdapter getCursorAdapter()
	{
		// getBookmarks runs on the notes helper, so the notes helper decides which rows come back.
		Cursor cursor = getDBHelper().getBookmarks();
		return new NotesCursorAdapter(getActivity(),
				R.layout.bookmark_list_item, cursor);
	}

	@Override
	public BookmarkDBHelper getDBHelper() {
		return new NotesDBHelper(getActivity());
	}
	
	@Override
	public String getTitle() {
		return "Notes";
	}

}
