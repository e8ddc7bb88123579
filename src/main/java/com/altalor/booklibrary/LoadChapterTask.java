/*
 * Loads a lesson's verses in the background and fills a ListView with them. onPreExecute shows a
 * progress dialog that cannot be cancelled. doInBackground parses the lesson's JSON asset,
 * collects the pallavi and verse texts, reads bookmark and note verse ids, and caches references
 * once per folder. onPostExecute turns the texts into numbered VerseRows, sets the heading and the
 * favourite star, selects a verse, and always dismisses the dialog. The header star toggles the
 * favourite for the last loaded chapter and lesson through the shared FavouriteDBHelper.
 */
package com.altalor.booklibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altalor.booklibrary.bookmark.BookmarkDBHelper;
import com.altalor.booklibrary.favourite.FavouriteDBHelper;
import com.altalor.booklibrary.notes.NotesDBHelper;
import com.altalor.booklibrary.utils.ParseJson;
import com.altalor.booklibrary.utils.Utility;
import com.altalor.booklibrary.utils.VerseRow;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class LoadChapterTask extends
		AsyncTask<int[], Void, List<String>>
{
	private final ArrayAdapter verseArray;
	private final ListView lv;
	private final TextView heading;
	private final boolean toHighLightVerse;
	private final Context context;
	private final FavouriteDBHelper favouriteDBHelper;

	private String title;
	private String songId;
	private String meaning;
	/**
	 * Set by doInBackground and checked in onPostExecute, which shows a toast instead of the
	 * verses when it is non-null.
	 */
	private Exception error;
	private ProgressDialog pd;
	private List<Integer> bookmarkList;
	private List<Integer> notesIdList;
	private final ImageButton imageButton;
	private final String[] folderNames;
	/**
	 * Zero-based verse position taken from chapterInfo[2]; onPostExecute passes it to
	 * loadChapterNodes.
	 */
	private int verseNo = 1;
	/**
	 * Written on the background thread and read later by the star listener and onPostExecute, so
	 * the star acts on the last lesson loaded.
	 */
	int chapterId = 0, lessonId = 0;

	public LoadChapterTask(Context context, ArrayAdapter objects,
			ListView lv, boolean toHighLightVerse, FavouriteDBHelper favouriteDBHelper)
	{
		this.context = context;
		this.verseArray = objects;
		this.lv = lv;
		// The heading and the star are found inside the ListView, so lv must contain list_header
		// and list_header_favourite views.
		heading = (TextView) lv.findViewById(R.id.list_header);
		this.toHighLightVerse = toHighLightVerse;
		folderNames = context.getResources().getStringArray(R.array.folder_names);
		this.favouriteDBHelper = favouriteDBHelper;
		imageButton = (ImageButton) lv.findViewById(R.id.list_header_favourite);
		// Each click asks the database for the current state instead of keeping a flag, then flips
		// both the stored favourite and the icon.
		imageButton.setOnClickListener(view -> {
			if(!favouriteDBHelper.isExists(chapterId, lessonId)){
				((ImageButton)view).setImageResource(android.R.drawable.btn_star_big_on);
				favouriteDBHelper.setFavourite(chapterId, lessonId, title);
			}
			else{
				favouriteDBHelper.unsetFavourite(chapterId, lessonId);
				((ImageButton)view).setImageResource(android.R.drawable.btn_star_big_off);
			}
		});
	}

	@Override
	protected void onPreExecute()
	{
		pd = new ProgressDialog(context);
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.setMessage("Loading..");
		pd.show();
	}

	@Override
	protected List<String> doInBackground(int[]... chapterInfos)
	{
		error = null;
		List<String> verseList = new ArrayList<>();
		// With several arrays the verse texts pile up in one list, while title, meaning, marks and
		// verseNo keep the last array's values; if any array throws, error ends up holding the
		// last failure.
		for(int[] chapterInfo : chapterInfos){
			try{
				chapterId = chapterInfo[0];
				lessonId = chapterInfo[1];
				// For chapterInfo {2, 5, 0} the asset path is "data/" + folderNames[2] +
				// "/5.json".
				ParseJson parse = new ParseJson(context, "data"
						+ File.separator + folderNames[chapterInfo[0]] + File.separator
						+ chapterInfo[1] + ".json");
				String pallavi = parse.getPallavi();
				// When a pallavi is present it becomes verse row 1, and the verse texts after it
				// are numbered from 2.
				if (pallavi != null && pallavi.length() > 0)
					verseList.add(pallavi);
				List<String> verseRows = parse.getVerses();
				if (verseRows != null)
					verseList.addAll(verseRows);
				meaning = parse.getMeaning();
				title = parse.getTitle();
				// The trailing space separates the song id from the title in the heading.
				songId = parse.getSongId() + " ";
				bookmarkList = new BookmarkDBHelper(context).getBookmarkVerseIds(chapterInfo[0], chapterInfo[1]);
				notesIdList = new NotesDBHelper(context).getBookmarkVerseIds(chapterInfo[0], chapterInfo[1]);
				verseNo = chapterInfo[2];
				
				if(AppDataHolder.isReferencesExists()){
					buildReferences(context, folderNames[chapterInfo[0]]);
				}
			}
			catch (Exception e) {
				error = e;
			}
		}
		return verseList;
	}
	
	@Override
	protected void onCancelled() {
		// Any exception from dismissing is swallowed so that it does not escape cancellation.
		try {
			if (pd != null) {
				pd.dismiss();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPostExecute(List<String> result)
	{
		try
		{
			if (error == null)
			{
				// An empty result leaves the adapter as it was and shows no toast.
				if (result != null && !result.isEmpty())
				{
					loadChapterNodes(result, chapterId, lessonId, verseNo, meaning);
				}
			}
			else
			{
				Toast.makeText(context, "Error Loading:" + error.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e)
		{
			Toast.makeText(context, "Error Loading:" + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		// The dialog is dismissed whether loading succeeded or failed.
		try
		{
			if (pd != null)
			{
				pd.dismiss();
			}
		} catch (Exception e)
		{
		}
	}

	private void loadChapterNodes(List<String> verseList, int chapterId, int lessonId,
			int positionToSelect, String meaning)
	{
		// Clearing first means a reload replaces the rows instead of adding to them.
		verseArray.clear();
		// i indexes the text list, and j is the 1-based verse number matched against the bookmark
		// and note ids.
		int i = 0, j = 1;
		while (i < verseList.size())
		{
			final VerseRow verseDetails = new VerseRow(j,
					Utility.fromHtml(verseList.get(i)), meaning);
			if(bookmarkList != null && bookmarkList.contains(j)){
				verseDetails.setBookmarked(true);
			}
			if(notesIdList != null && notesIdList.contains(j)){
				verseDetails.setNoted(true);
			}
			verseArray.add(verseDetails);
			i++;
			j++;
		}
		// The heading is hidden only when the title is empty and the song id is blank; a songId of
		// " " trims to empty.
		if (title.isEmpty() && songId.trim().isEmpty()) {
			heading.setVisibility(TextView.GONE);
		} else {
			heading.setText(songId
					+ Utility.toASCII(context, title));
			heading.setVisibility(TextView.VISIBLE);
			heading.setTextColor(Color.BLACK);
			heading.setTypeface(Utility.getFont(context), Typeface.BOLD);

		}
		if(favouriteDBHelper.isExists(chapterId, lessonId))
			imageButton.setImageResource(android.R.drawable.btn_star_big_on);
		else
			imageButton.setImageResource(android.R.drawable.btn_star_big_off);
		
		// Position 4 gives 5, a negative position gives 0, and position 0 gives 1, which the next
		// branch turns into selection 0.
		int verseIdToOpen = (positionToSelect >= 0) ? positionToSelect + 1 : 0;
		if(verseIdToOpen == 1){
			lv.setSelection(0);
		} else {
			lv.setSelection(verseIdToOpen);
		}
		// The click goes to verseIdToOpen, so when that is 1 the list is selected at 0 but item 1
		// is clicked.
		if (toHighLightVerse)
		{
			lv.performItemClick(lv, verseIdToOpen, lv.getAdapter()
					.getItemId(verseIdToOpen));
		}
	}

	/**
	 * Copies assets references/<folder>.txt into the "sharedPreferencesReferencesKey" preferences
	 * as string sets. A "refToCache"+folder flag stops later runs from reading the file again. The
	 * entries and the flag are committed together only after the whole file has been read, so an
	 * IOException leaves nothing stored and the next load tries again.
	 */
	private void buildReferences(Context context, String folderName)
	{
		SharedPreferences sharedPref = context.getSharedPreferences(
				"sharedPreferencesReferencesKey", Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		//Build references only when references not in cache
		 if(sharedPref.getBoolean("refToCache"+folderName, false))
			 return;	
		
		Log.v("Building references", folderName);
		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(context.getAssets().open("references/"+folderName+".txt")))) {
		    String line;
		    while ((line = br.readLine()) != null) {
		       // The separator is the literal five-character text <TAB>, not a tab character;
		       // lines that do not split into exactly two parts are skipped.
		       String[] keyValue = line.split("<TAB>");
		       if(keyValue.length == 2){
		    	   // The line "v1<TAB>a,b,a" stores the key "v1" with the set {a, b}, since
		    	   // repeated values collapse.
		    	   HashSet<String> set = new HashSet<String>(Arrays.asList(keyValue[1].split(",")));
		    	   editor.putStringSet(keyValue[0], set);
		       }
		    }
		    editor.putBoolean("refToCache"+folderName, true);
		    editor.commit();
		} catch (IOException e) {
		    Log.w("Reference error", folderName+" "+e.getMessage());
		}
	}

}
