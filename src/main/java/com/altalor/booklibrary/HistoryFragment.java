/*
 * Lists reading history and, when an entry is tapped, stores its verse as the reading position and
 * leaves the screen. onCreateView opens a HistoryDBHelper and a history cursor that back the list,
 * and onDestroyView closes both. A tap writes the chapter, the lesson and a zero-based verse index
 * into the activity's private preferences, goes back, then empties the fragment back stack.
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

import com.altalor.booklibrary.history.HistoryCursorAdapter;
import com.altalor.booklibrary.history.HistoryDBHelper;
import com.altalor.booklibrary.history.HistoryData;
import com.altalor.booklibrary.utils.AppConstants;

public class HistoryFragment extends Fragment implements
		OnItemClickListener
{
	private View rootView;
	private HistoryDBHelper helper;
	private Cursor historyNodes;
	
	public HistoryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.history_layout, container, false);
		ListView lv = (ListView) rootView.findViewById(R.id.listView1);
		lv.setEmptyView(rootView.findViewById(R.id.empty_list_view));
		helper = new HistoryDBHelper(getActivity());
		historyNodes = helper.getHistory();
		HistoryCursorAdapter adapter = new HistoryCursorAdapter(getActivity(),
				R.layout.history_list_item, historyNodes);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list's cursor and helper go with the view; onCreateView opens new ones.
		historyNodes.close();
		helper.close();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// For a CursorAdapter the item is the cursor moved to the tapped row, and extractVerse
		// reads it from there.
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		// This is the same preferences file that FavouriteFragment writes, named after the
		// activity's local class name.
		SharedPreferences sharedPref = getActivity()
				.getSharedPreferences(getActivity().getLocalClassName(),
						Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		HistoryData verseData = HistoryDBHelper
				.extractVerse(cursor);
		editor.putInt(AppConstants.CHAPTER_ID_KEY, verseData.getChapterId());
		editor.putInt(AppConstants.LESSON_ID_KEY, verseData.getLessonId());
		// Stored verse ids are 1-based but the index saved here is 0-based, so a row with verse id
		// 5 stores 4.
		editor.putInt(AppConstants.VERSE_ID_KEY, verseData.getVerseId() - 1);
		editor.commit();
		getActivity().onBackPressed();
		// Passing a null name with the inclusive flag pops the whole fragment back stack.
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.popBackStackImmediate(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
