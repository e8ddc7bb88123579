/*
 * Base fragment listing saved reading places from a cursor adapter that each subclass supplies
 * along with a database helper and a title. Tapping a row writes its chapter, lesson and verse to
 * shared preferences and returns to home. A long press starts a contextual action mode for
 * deleting several rows at once. While that mode is active, cabMode is non-null and row clicks are
 * detached; onDestroyActionMode undoes both.
 */
package com.altalor.booklibrary;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altalor.booklibrary.bookmark.BookmarkDBHelper;
import com.altalor.booklibrary.bookmark.BookmarkData;
import com.altalor.booklibrary.utils.AppConstants;

public abstract class AbstractMarkerFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionMode.Callback {
	private ListView listView;
	private String sharedPreferencesKey;
	private ActionMode cabMode;
	private CursorAdapter bookmarkListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.bookmarks_layout,	container, false);
		Bundle args = getArguments();
		if(args != null) {
			// Callers may pick the preferences file through the "SHARED_PREFS_KEY" argument.
			sharedPreferencesKey = (String)args.get("SHARED_PREFS_KEY");
		}
		// Falls back to the activity's local class name, the same file AbstractBookActivity reads
		// the position from.
		if(sharedPreferencesKey == null || sharedPreferencesKey.length() <= 0) {
			sharedPreferencesKey = getActivity().getLocalClassName();
		}
		TextView emptyView = (TextView)rootView.findViewById(R.id.list_view_no_bookmarks);
		emptyView.setText("No " + getTitle() + " available");
		listView = (ListView) rootView.findViewById(R.id.listView1);
		listView.setEmptyView(rootView.findViewById(R.id.empty_list_view));
		// Multiple choice lets the checked positions drive the delete action.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemLongClickListener(this);
		bookmarkListAdapter = getCursorAdapter();
		listView.setAdapter(bookmarkListAdapter);
		listView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor selectedItem = (Cursor) parent.getItemAtPosition(position);
		SharedPreferences.Editor editor = getActivity().getSharedPreferences(sharedPreferencesKey, Context.MODE_PRIVATE).edit();
		BookmarkData bData = BookmarkDBHelper.extractBookmark(selectedItem);
		editor.putInt(AppConstants.CHAPTER_ID_KEY, bData.getChapterId());
		editor.putInt(AppConstants.LESSON_ID_KEY, bData.getLessonId());
		// Stored one below the verse id, the same convention as the Go To dialog.
		editor.putInt(AppConstants.VERSE_ID_KEY, bData.getVerseId()-1);
		editor.commit();
		// Goes back and then empties the whole back stack, leaving the home screen to load the
		// position just saved.
		getActivity().onBackPressed();
		getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A second long press while the action mode is open is ignored and not consumed.
		if (cabMode != null) {
			return false;
		}
		listView.setItemChecked(position, true);
		// Clicks are detached during selection so tapping a row toggles its check instead of
		// navigating away.
		listView.setOnItemClickListener(null);
		cabMode = getActivity().startActionMode(this);
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		//inflate context menu for bookmark from xml
		mode.getMenuInflater().inflate(R.menu.bookmark_context_menu, menu);
		mode.setTitle(getTitle());
		return true;
	}
	
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False means the menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		BookmarkDBHelper dbHelper = null;
		// Keys are row positions and values their checked state; entries can exist with false
		// values, hence the check in the loop.
		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
		if (item.getItemId() == R.id.bookmark_delete_menu) {
			try {
				dbHelper = getDBHelper();
				for (int i = 0; i < checkedItems.size(); i++) {
					if (checkedItems.valueAt(i)) {
						int indexToBeDeleted = checkedItems.keyAt(i);
						Cursor cursor = (Cursor) listView.getAdapter().getItem(indexToBeDeleted);
						long bookmarkId = BookmarkDBHelper.getBookMarkId(cursor);
						dbHelper.deleteBookmark(bookmarkId);
					}
				}
				// Re-queries after deleting and swaps in the new cursor; changeCursor closes the
				// old one.
				Cursor bookmarkCursor = dbHelper.getBookmarks();
				bookmarkListAdapter.changeCursor(bookmarkCursor);
				bookmarkListAdapter.notifyDataSetChanged();
			} finally {
				if(dbHelper != null) {
					dbHelper.close();
				}
			}
			mode.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clearing cabMode and the checks here lets the next long press start a fresh mode.
		cabMode = null;
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			listView.setItemChecked(i, false);
		}
		listView.setOnItemClickListener(this);
	}

	/**
	 * onActionItemClicked closes the helper it gets from this method once the deletes and re-query
	 * are done.
	 */
	public abstract BookmarkDBHelper getDBHelper();
	
	public abstract CursorAdapter getCursorAdapter();
	
	public abstract String getTitle();
}
