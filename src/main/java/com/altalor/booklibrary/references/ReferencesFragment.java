/*
 * Shows the verses for a list of references passed in the fragment arguments and opens the chosen
 * verse in TeluguBibleFragment. onCreateView sets the title, disables the navigation drawer, loads
 * the folder names and starts LoadReferencesTask. That task parses each reference into a VerseData
 * off the main thread behind a progress dialog, then fills the list. A tap stores the verse's
 * chapter, lesson and verse ids in the selectedSearchData preferences and replaces this fragment,
 * keeping it on the back stack; onDestroyView turns the drawer back on.
 */
package com.altalor.booklibrary.references;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.altalor.booklibrary.AbstractBookActivity;
import com.altalor.booklibrary.R;
import com.altalor.booklibrary.TeluguBibleFragment;
import com.altalor.booklibrary.utils.ParseJson;
import com.altalor.booklibrary.utils.VerseData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReferencesFragment extends Fragment implements
		OnItemClickListener {

	private View rootView;
	private ListView reflv;
	/**
	 * Assigned on the main thread and read by the task in doInBackground, so it must be set before
	 * execute is called.
	 */
	private String[] folder_names;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.references_layout, container,
				false);

		// Set the title.
		((AbstractBookActivity) getActivity()).resetActionBar();
		((AbstractBookActivity) getActivity()).enableDisableDrawer(false);
		getActivity().setTitle("References");

		Bundle args = this.getArguments();
		// Without arguments no task runs and the list is left unset.
		if (args != null) {
			ArrayList<String> references = args
					.getStringArrayList("references");

			folder_names = getResources().getStringArray(R.array.folder_names);

			reflv = (ListView) rootView.findViewById(R.id.references_list);
			// The empty view shows whenever the list has no rows, including when no reference
			// loads, because onPostExecute then sets no adapter.
			reflv.setEmptyView(rootView.findViewById(R.id.empty_list_view));
			reflv.setOnItemClickListener(this);

			LoadReferencesTask task = new LoadReferencesTask(getActivity());
			task.execute(references);
		}

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

		final VerseData verseData = (VerseData) adapter
				.getItemAtPosition(position);

		SharedPreferences mPrefs = getActivity().getSharedPreferences(
				getResources().getString(R.string.selectedSearchData),
				Context.MODE_PRIVATE);

		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putInt("chapterID", verseData.getChapterId());
		prefsEditor.putInt("lessonID", verseData.getLessonId());
		prefsEditor.putInt("verseId", verseData.getVerseId());

		final Bundle data = new Bundle();
		data.putBoolean("isLaunchedFromSearchActivity", true);
		// commit writes synchronously, so the stored ids are in place before the fragment
		// transaction below is committed.
		prefsEditor.commit();

		final Fragment fragment = new TeluguBibleFragment();
		fragment.setArguments(data);
		final FragmentManager fragmentManager = getFragmentManager();

		// Replacing this fragment destroys its view, which runs onDestroyView and re-enables the
		// drawer; pressing back pops the transaction and recreates this list.
		fragmentManager.beginTransaction().addToBackStack(null)
				.replace(R.id.frame_container, fragment).commit();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// set the nav drawer to be reachable when coming back to normal
		// fragment mode
		((AbstractBookActivity) getActivity()).enableDisableDrawer(true);
	}

	/** Load references in background thread. */
	private class LoadReferencesTask extends
			AsyncTask<List<String>, Void, List<VerseData>> {

		private final Context context;
		private ProgressDialog pd;

		public LoadReferencesTask(Context context) {
			this.context = context;
		}

		/** Loads the verse for each reference given as folder:lesson:verse. */
		@Override
		protected List<VerseData> doInBackground(List<String>... params) {

			List<VerseData> verseDataList = new ArrayList<VerseData>();
			if (params.length > 0) {
				List<String> references = params[0];
				for (String reference : references) {

					String[] splits = reference.split(":");
					// Entries without exactly three colon-separated parts are skipped.
					if (splits == null || splits.length != 3)
						continue;

					String folderSelection = splits[0];
					final int lessonId = Integer.parseInt(splits[1]);
					// Reference verse numbers are one-based while stored ids are zero-based, so a
					// reference ending in ":3:5" gives lessonId 3 and verseId 4.
					final int verseId = Integer.parseInt(splits[2]) - 1;

					// The folder is matched by prefix, so the first part may be any leading
					// portion of a folder name.
					int folderId = getMatchingIndex(folder_names,
							folderSelection);
					try {
						// Reads data/<folder name>/<lesson>.json. An index of -1 from
						// getMatchingIndex, or any failure while parsing, throws inside this try,
						// and the empty catch drops that reference, so the result holds only
						// references that loaded.
						final ParseJson parser = new ParseJson(this.context,
								"data" + File.separator
										+ folder_names[folderId]
										+ File.separator + lessonId + ".json");
						String content = parser.getVerse(verseId);
						verseDataList.add(new VerseData(folderId, lessonId,
								verseId, content));
					} catch (Exception ex) {
					}

				}
			}

			return verseDataList;
		}

		/** Show modal dialog. */
		@Override
		public void onPreExecute() {

			// Shown before doInBackground starts and dismissed in onPostExecute whether or not
			// anything loaded.
			pd = ProgressDialog.show(this.context, null, "Loading..", true);

		}

		/** Populate list view. */
		@Override
		public void onPostExecute(List<VerseData> verseDataList) {

			if (verseDataList != null && verseDataList.size() > 0) {
				ReferencesArrayAdapter adapter = new ReferencesArrayAdapter(
						this.context, verseDataList);

				reflv.setAdapter(adapter);

			}
			if (pd != null && pd.isShowing())
				pd.dismiss();
		}

		/** Returns the index of the first folder name starting with the given prefix, or -1. */
		private int getMatchingIndex(String[] folder_names, String prefix) {

			// Returns the first match in array order, so when several names share the prefix the
			// earliest one wins.
			int count = 0;
			for (String folderName : folder_names) {

				if (folderName.startsWith(prefix)) {
					return count;

				}
				count++;
			}
			return -1;

		}
	}

}
