/*
 * Lists saved favourite lessons and, when one is tapped, stores it as the reading position and
 * leaves the screen. onCreateView opens a FavouriteDBHelper and a cursor of favourites that back
 * the list, and onDestroyView closes both. A tap writes the chapter, the lesson and a verse index
 * of 0 into the activity's private preferences, goes back, then empties the fragment back stack.
 */
package com.altalor.booklibrary;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.altalor.booklibrary.favourite.FavouriteCursorAdapter;
import com.altalor.booklibrary.favourite.FavouriteDBHelper;
import com.altalor.booklibrary.favourite.FavouriteData;
import com.altalor.booklibrary.utils.AppConstants;

public class FavouriteFragment extends Fragment implements
		OnItemClickListener
{
	private View rootView;
	private FavouriteDBHelper helper;
	private Cursor cursor;
	public FavouriteFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater
				.inflate(R.layout.history_layout, container, false);
		ListView lv = (ListView) rootView.findViewById(R.id.listView1);
		lv.setEmptyView(rootView.findViewById(R.id.empty_list_view));
		helper = new FavouriteDBHelper(getActivity());
		cursor = helper.getFavourites();
		FavouriteCursorAdapter adapter = new FavouriteCursorAdapter(
				getActivity(), R.layout.history_list_item, cursor);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list's cursor and helper go with the view; onCreateView opens new ones.
		cursor.close();
		helper.close();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// A CursorAdapter item is the shared cursor moved to the tapped row, and extractVerse
		// reads that row.
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		// The preferences file is named after the activity's local class name, so whatever reads
		// the position must open the same file.
		SharedPreferences sharedPref = getActivity()
				.getSharedPreferences(getActivity().getLocalClassName(),
						Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		FavouriteData favouriteData = FavouriteDBHelper
				.extractVerse(cursor);
		editor.putInt(AppConstants.CHAPTER_ID_KEY, favouriteData.getChapterId());
		editor.putInt(AppConstants.LESSON_ID_KEY, favouriteData.getLessonId());
		// A favourite names a whole lesson, not a verse, so the verse index goes back to the first
		// verse.
		editor.putInt(AppConstants.VERSE_ID_KEY, 0);
		// commit writes synchronously, so the values are stored before the navigation below runs.
		editor.commit();
		getActivity().onBackPressed();
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the fragment back stack,
		// not just the top one.
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.popBackStackImmediate(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
