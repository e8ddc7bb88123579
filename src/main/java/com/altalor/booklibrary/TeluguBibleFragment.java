/*
 * Shows one lesson of a chapter as a list of verses, and lets the user move between lessons, jump
 * to a chosen position and act on the verses they select. The current chapter, lesson and verse
 * live in fields and are mirrored in a private preferences file. Each navigation path cancels the
 * running LoadChapterTask, starts a new one for the target, updates the action-bar heading and,
 * when the position changed, writes the old position to history. Checking verses opens a
 * contextual action bar whose callback reads the checked rows to share, copy, bookmark, annotate
 * or look up references. Changes to the default preferences rerun initialization.
 */
package com.altalor.booklibrary;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.altalor.booklibrary.bookmark.BookmarkDBHelper;
import com.altalor.booklibrary.bookmark.BookmarkData;
import com.altalor.booklibrary.favourite.FavouriteDBHelper;
import com.altalor.booklibrary.history.HistoryDBHelper;
import com.altalor.booklibrary.history.HistoryData;
import com.altalor.booklibrary.notes.NotesDBHelper;
import com.altalor.booklibrary.notes.NotesDialog;
import com.altalor.booklibrary.references.ReferencesFragment;
import com.altalor.booklibrary.utils.AppConstants;
import com.altalor.booklibrary.utils.EngVersesOptionsHandler;
import com.altalor.booklibrary.utils.ParseJson;
import com.altalor.booklibrary.utils.TeluguVerseArrayAdapter;
import com.altalor.booklibrary.utils.Utility;
import com.altalor.booklibrary.utils.VerseRow;
import com.garrilor.CommonLib.OnSwipeTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One object serves as click listener for the heading, item-selected listener for both spinners of
 * the Go To dialog, item-click listener for the verse list and default-preference listener;
 * onClick branches on the view and onItemSelected on the spinner id.
 */
public class TeluguBibleFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener {
	private BookmarkDBHelper bookmarkDBHelper;
	private FavouriteDBHelper favouritesDBHelper;
	private HistoryDBHelper historyDBHelper;
	private NotesDBHelper notesDBHelper;
	/**
	 * Zero-based index into the AppDataHolder chapter arrays, while lessonId is one-based,
	 * defaulting to 1 and running up to getNoOfLessons()[chapterId].
	 */
	private int chapterId;
	private int lessonId;
	/**
	 * False only on the first view of a search result; initialize passes its negation to
	 * LoadChapterTask, so only that first load gets true.
	 */
	private boolean isLoaded;
	public static final String SHARED_PREFS_KEY_NAME = "SHARED_PREFS_KEY";
	public static final String REFERENCES_KEY = "sharedPreferencesReferencesKey";
	/**
	 * The current chapter load; every navigation path cancels it before replacing it, so an
	 * earlier load is asked to stop.
	 */
	private LoadChapterTask ltask;

	private ListView lv;
	private Dialog dialog;
	/**
	 * Set by the touch listeners on the dialog spinners; while it is false, onItemSelected ignores
	 * the calls fired by programmatic setSelection.
	 */
	private boolean userItemSelection;
	private TextView header;
	/**
	 * The contextual action mode while verses are checked, or null; onDestroyActionMode clears it.
	 */
	private ActionMode mMode;
	private boolean adsEnabled;
	private int verseId;
	private View rootView;
	/**
	 * Name of the private preferences file holding the position: the selectedSearchData string for
	 * search launches, or else the activity's local class name, so the two launch modes keep
	 * separate positions.
	 */
	private String sharedPreferencesKey;
	private Typeface teluguFont;
	private boolean isLaunchedFromSearchActivity;
	private ArrayAdapter verseArray;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main, container, false);

		// Replaces the action-bar title with a custom view whose heading shows the lesson name and
		// opens the Go To dialog when tapped; the cast requires the host to be an
		// AppCompatActivity.
		ActionBar actionBar = ((AppCompatActivity) getActivity())
				.getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.main_title);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.show();
		teluguFont = Utility.getFont(getActivity());

		header = (TextView) actionBar.getCustomView()
				.findViewById(R.id.heading);
		header.setOnClickListener(this);
		Bundle args = getArguments();
		if (args != null)

			isLaunchedFromSearchActivity = args.getBoolean(
					"isLaunchedFromSearchActivity", false);
		else {
			isLaunchedFromSearchActivity = false;// args might be null
		}

		isLoaded = true;
		if (isLaunchedFromSearchActivity) {
			sharedPreferencesKey = getResources().getString(
					R.string.selectedSearchData);
			// Search launches keep isLoaded in the arguments across view recreation; the first
			// view reads false and stores true, so later views of the same arguments load
			// normally.
			isLoaded = getArguments().getBoolean("isLoaded", false);
			if (!isLoaded) {
				getArguments().putBoolean("isLoaded", true);
			}
			((AbstractBookActivity) getActivity()).enableDisableDrawer(false);
		} else

		{
			sharedPreferencesKey = getActivity().getLocalClassName();
		}

		lv = (ListView) rootView.findViewById(R.id.listView1);
		SharedPreferences settings = getActivity().getSharedPreferences(
				sharedPreferencesKey, Context.MODE_PRIVATE);
		// With nothing stored, the defaults are chapter 0, lesson 1, verse 0; initialize reads the
		// same keys again.
		chapterId = settings.getInt(AppConstants.CHAPTER_ID_KEY, 0);
		lessonId = settings.getInt(AppConstants.LESSON_ID_KEY, 1);
		verseId = settings.getInt(AppConstants.VERSE_ID_KEY, 0);

		setHeader(header, getActivity(), chapterId, lessonId);
		bookmarkDBHelper = new BookmarkDBHelper(getActivity());
		historyDBHelper = new HistoryDBHelper(getActivity());
		notesDBHelper = new NotesDBHelper(getActivity());
		favouritesDBHelper = new FavouriteDBHelper(getActivity());
		verseArray = new TeluguVerseArrayAdapter(getActivity(),
				R.layout.verse_item, settings, notesDBHelper);
		verseArray.setNotifyOnChange(true);
		lv.setItemsCanFocus(false);

		// the list header must be added before the adapter is set
		ViewGroup chapterHeader = (ViewGroup) inflater.inflate(
				R.layout.list_header, lv, false);

		// The header is added as not selectable and takes list position 0, so list positions
		// include it; select-all starts at 1 and onPrepareActionMode compares against getCount()
		// minus one for this reason.
		lv.addHeaderView(chapterHeader, null, false);

		lv.setAdapter(verseArray);
		lv.setOnItemClickListener(this);

		// Each swipe ends any open action mode before moving, so the checks that
		// onDestroyActionMode clears do not carry over to the next lesson's rows.
		OnSwipeTouchListener swipeListener = new OnSwipeTouchListener(
				getActivity()) {
			@Override
			public void onSwipeLeft() {
				if (mMode != null) {
					mMode.finish();
				}
				gotoNext();
			}

			@Override
			public void onSwipeRight() {
				if (mMode != null) {
					mMode.finish();
				}
				gotoPrev();
			}

		};
		lv.setOnTouchListener(swipeListener);

		mMode = null;

		// The three colours are stored as their defaults when unset or still at the default, so
		// later reads find a value.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity().getBaseContext());
		Editor prefsEd = prefs.edit();
		if (prefs.getInt("bgcolorPicker", Color.WHITE) == Color.WHITE) {
			prefsEd.putInt("bgcolorPicker", Color.WHITE);
		}
		if (prefs.getInt("textColorPicker", Color.BLACK) == Color.BLACK) {
			prefsEd.putInt("textColorPicker", Color.BLACK);
		}
		if (prefs.getInt("verseColorPicker", Color.MAGENTA) == Color.MAGENTA) {
			prefsEd.putInt("verseColorPicker", Color.MAGENTA);
		}
		// commit writes synchronously, so initialize reads the stored colours; because
		// registration comes after it, these writes raise no onSharedPreferenceChanged callback.
		prefsEd.commit();
		initialize(settings, prefs);
		// Unregistered in onDestroyView.
		prefs.registerOnSharedPreferenceChangeListener(this);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The cast requires the host activity to be an AbstractBookActivity.
		adsEnabled = ((AbstractBookActivity) getActivity()).isAdsEnabled();
	}

	/**
	 * Rereads the stored position, replaces any running load with a new one for it, then applies
	 * the screen-on and background-colour preferences. It is synchronized on the fragment, like
	 * the navigation methods and the preference callback that also call it.
	 */
	private synchronized void initialize(SharedPreferences settings,
			SharedPreferences prefs) {
		chapterId = settings.getInt(AppConstants.CHAPTER_ID_KEY, 0);
		lessonId = settings.getInt(AppConstants.LESSON_ID_KEY, 1);
		verseId = settings.getInt(AppConstants.VERSE_ID_KEY, 0);

		if (ltask != null) {
			ltask.cancel(true);
		}
		// The fourth argument is true only for the first view of a search result.
		ltask = new LoadChapterTask(getActivity(), verseArray, lv,
				!isLoaded, favouritesDBHelper);

		setHeader(header, getActivity(), chapterId, lessonId);
		// The task takes one int triple: chapter index, one-based lesson and a starting verse
		// position.
		ltask.execute(new int[][] { { chapterId, lessonId, verseId } });
		LinearLayout linearLayout = (LinearLayout) rootView
				.findViewById(R.id.mainLayout);

		if (prefs.getBoolean("keepScreenOn", false)) {
			linearLayout.setKeepScreenOn(true);
		} else {
			linearLayout.setKeepScreenOn(false);
		}
		lv.setBackgroundColor(prefs.getInt("bgcolorPicker", Color.WHITE));
	}

	/**
	 * Looks up the lesson's display name and passes it to Utility with teluguFont, which sets it
	 * on h; onCreateView loads the font before its first call here.
	 */
	public void setHeader(TextView h, Context context, int chapterId,
			int lessonId) {
		String heading = Utility.getLessonName(context, chapterId, lessonId);

		Utility.setTextAsciiOrUnicode(context, teluguFont, h, heading);
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences settings = getActivity().getSharedPreferences(
				sharedPreferencesKey, Context.MODE_PRIVATE);

		// Only chapter and lesson are compared, so a changed verse alone causes no reload; for
		// example, another screen storing lesson 3 while this one shows lesson 2 triggers
		// initialize.
		if (chapterId != settings.getInt(AppConstants.CHAPTER_ID_KEY, 0)
				|| lessonId != settings.getInt(AppConstants.LESSON_ID_KEY, 1)) {
			// stored position changed while away, reload
			initialize(settings, PreferenceManager
					.getDefaultSharedPreferences(getActivity().getBaseContext()));
		}
	}

	/**
	 * Reverses onCreateView: re-enables the drawer, which search launches disable; stops
	 * preference callbacks that would touch destroyed views; and closes the history database.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((AbstractBookActivity) getActivity()).enableDisableDrawer(true);
		PreferenceManager.getDefaultSharedPreferences(
				getActivity().getBaseContext())
				.unregisterOnSharedPreferenceChangeListener(this);
		if (historyDBHelper != null) {
			historyDBHelper.close();
		}
	}

	/**
	 * Saves the first visible list position, with the header counted as position 0, under
	 * lastViewedVerseId; apply writes it in the background.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (lv != null) {
			SharedPreferences s = getActivity().getSharedPreferences(
					sharedPreferencesKey, Context.MODE_PRIVATE);
			Editor e = s.edit();
			verseId = lv.getFirstVisiblePosition();
			e.putInt("lastViewedVerseId", verseId);
			e.apply();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Returns the first visible list position, header included, or 0 before the list exists.
	 */
	public int getCurrentVersePosition() {
		if (lv != null) {
			return lv.getFirstVisiblePosition();
		}
		return 0;

	}

	/**
	 * Reports every item as handled, including ids other than next and previous.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_next) {
			gotoNext();
		} else if (id == R.id.menu_prev) {
			gotoPrev();
		}
		super.onOptionsItemSelected(item);
		return true;
	}

	/**
	 * Builds the Go To dialog with chapter, lesson and verse spinners preset to the stored
	 * position. Pressing Load stores the chosen position, reloads the list and logs the position
	 * being left to history.
	 */
	private synchronized void showBrowseDialog() {
		// The dialog field is shared with onItemSelected, so an earlier dialog is dismissed and
		// only one is live.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		// Reset so the setSelection calls below, which fire onItemSelected, are ignored until the
		// user touches a spinner.
		userItemSelection = false;
		dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Dialog);
		dialog.setTitle("Go To");
		SharedPreferences settings = getActivity().getSharedPreferences(
				sharedPreferencesKey, Context.MODE_PRIVATE);

		dialog.setContentView(R.layout.selectchapter);
		TextView chapterName = (TextView) dialog.findViewById(R.id.chapterName);
		chapterName.setTypeface(teluguFont);
		chapterName.setText(Utility.toASCII(getActivity(),
				getResources().getString(R.string.chapter_name)));

		TextView verseName = (TextView) dialog.findViewById(R.id.verseName);
		verseName.setTypeface(teluguFont);
		verseName.setText(Utility.toASCII(getActivity(),
				getResources().getString(R.string.verse_name)));

		Spinner chapterSpinner = (Spinner) dialog.findViewById(R.id.chapters);

		TeluguSpinnerAdapter adapterBooks = new TeluguSpinnerAdapter(
				getActivity(), R.layout.spinner_item, R.id.spinner_item_text);

		adapterBooks
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chapterSpinner.setAdapter(adapterBooks);

		int selectedChapIndex = settings.getInt(AppConstants.CHAPTER_ID_KEY, 0);
		int selectedLesIndex = settings.getInt(AppConstants.LESSON_ID_KEY, 1);

		// Each chapter entry pairs a display name with a folder name; onItemSelected reads element
		// 0 as the name and element 1 as the folder.
		for (int i = 0; i < AppDataHolder.getChapterNames().length; i++) {
			String[] chapterNameLesson = new String[2];
			chapterNameLesson[0] = AppDataHolder.getChapterNames()[i];
			chapterNameLesson[1] = AppDataHolder.getFolderNames()[i];
			adapterBooks.add(chapterNameLesson);

		}
		// Returning false lets the spinner still handle the touch after the flag is set.
		chapterSpinner
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						userItemSelection = true;
						return false;
					}
				});

		// Selection is by index, which works because the loop above adds chapters in AppDataHolder
		// order.
		chapterSpinner.setSelection(selectedChapIndex, true);
		chapterSpinner.setOnItemSelectedListener(this);

		Spinner lessonSpinner = Utility.getLessonSpinner(getActivity(),
				dialog, selectedChapIndex);

		lessonSpinner.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				userItemSelection = true;
				return false;
			}
		});
		// Lessons are one-based and spinner positions zero-based, so lesson 3 selects position 2.
		lessonSpinner.setSelection(selectedLesIndex - 1, true);
		lessonSpinner.setOnItemSelectedListener(this);

		Utility.loadVerseAdapter(getActivity(), dialog, AppDataHolder
				.getFolderNames()[selectedChapIndex], selectedLesIndex, lv
				.getFirstVisiblePosition());

		Button loadChapter = (Button) dialog.findViewById(R.id.loadChapter);
		loadChapter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				SharedPreferences prefs = getActivity()
						.getSharedPreferences(sharedPreferencesKey, Context.MODE_PRIVATE);
				Editor editor = prefs.edit();
				Spinner chapters = (Spinner) dialog.findViewById(R.id.chapters);
				Spinner lessons = (Spinner) dialog.findViewById(R.id.lessons);
				Spinner verses = (Spinner) dialog.findViewById(R.id.verses);
				// Captures the position being left for the history entry; the verse position is
				// stored as the verse number minus one, so adding 1 turns a stored value back into
				// a number.
				int oldChapId = chapterId;
				int oldLessonId = lessonId;
				int oldVerseId = verseId + 1;
				chapterId = chapters.getSelectedItemPosition();
				String[] selectedLesson = (String[]) lessons.getSelectedItem();
				// Lesson rows from Utility carry the lesson number as a string in element 2.
				lessonId = Integer.parseInt(selectedLesson[2]);

				// With no verse selected, for example an empty verse list, verseId becomes 0,
				// which then loads and stores as -1.
				if (verses.getSelectedItem() != null) {
					verseId = (Integer) verses.getSelectedItem();
				} else {
					verseId = 0;
				}
				ltask.cancel(true);
				ltask = new LoadChapterTask(getActivity(), verseArray, lv,
						isLaunchedFromSearchActivity, favouritesDBHelper);
				setHeader(header, getActivity(), chapterId, lessonId);
				// Passes the verse number minus one, so verse 5 loads at position 4; this path
				// passes isLaunchedFromSearchActivity as the fourth argument, where next and
				// previous pass false.
				ltask.execute(new int[][] { { chapterId, lessonId,
						verseId - 1 } });
				lv.setSelection(0);
				editor.putInt(AppConstants.CHAPTER_ID_KEY, chapterId);
				editor.putInt(AppConstants.LESSON_ID_KEY, lessonId);
				editor.putInt(AppConstants.VERSE_ID_KEY, verseId - 1);
				editor.commit();
				/* making entry in history db */
				if (oldChapId != chapterId || oldLessonId != lessonId
						|| oldVerseId != verseId) {
					// Records the position being left, only when chapter, lesson or verse changed.
					HistoryData history = new HistoryData(oldChapId,
							oldLessonId, oldVerseId);
					historyDBHelper.setHistory(history);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Advances one lesson, rolling over to lesson 1 of the next chapter; at the last lesson of the
	 * last chapter nothing changes but the same lesson reloads. Example: with 5 lessons in chapter
	 * 2, lesson 5 moves to chapter 3, lesson 1.
	 */
	private synchronized void gotoNext() {

		int oldChapId = chapterId;
		int oldLessonId = lessonId;
		if (lessonId >= AppDataHolder.getNoOfLessons()[chapterId]) {// if last lesson
															// in chapter
			if (chapterId < AppDataHolder.getChapterNames().length - 1) {// if not
																// last
																// chapter
				chapterId++;
				lessonId = 1;
			}
		} else {// next lesson in same chapter
			lessonId++;
		}
		/* making entry in history db */
		if (oldChapId != chapterId || oldLessonId != lessonId) {

			// History stores the lesson being left, with the first visible list position plus one.
			HistoryData history = new HistoryData(oldChapId, oldLessonId,
					lv.getFirstVisiblePosition() + 1);
			historyDBHelper.setHistory(history);
		}
		ltask.cancel(true);
		ltask = new LoadChapterTask(getActivity(), verseArray, lv,
				false, favouritesDBHelper);

		setHeader(header, getActivity(), chapterId, lessonId);
		// The new lesson always starts at position 0.
		ltask.execute(new int[][] { { chapterId, lessonId, 0 } });

		lv.setSelection(0);
		// Stores the new indices under chapterID and lessonID, the keys that onActionItemClicked
		// reads.
		updateIndices(chapterId, lessonId);
	}

	/**
	 * Mirrors gotoNext: steps back one lesson, or to the last lesson of the previous chapter; at
	 * chapter 0, lesson 1 nothing changes but the lesson reloads. Example: from chapter 3, lesson
	 * 1, with chapter 2 holding 5 lessons, it moves to chapter 2, lesson 5.
	 */
	private synchronized void gotoPrev() {
		int oldChapId = chapterId;
		int oldLessonId = lessonId;
		if (lessonId <= 1) {// if first lesson in chapter
			if (chapterId != 0) {// if not first chapter
				chapterId--;
				lessonId = AppDataHolder.getNoOfLessons()[chapterId];
			}
		} else {// previous lesson in same chapter
			lessonId--;
		}
		/* making entry in history db */
		if (oldChapId != chapterId || oldLessonId != lessonId) {
			HistoryData history = new HistoryData(oldChapId, oldLessonId,
					lv.getFirstVisiblePosition() + 1);
			historyDBHelper.setHistory(history);
		}
		ltask.cancel(true);
		ltask = new LoadChapterTask(getActivity(), verseArray, lv,
				false, favouritesDBHelper);

		setHeader(header, getActivity(), chapterId, lessonId);
		ltask.execute(new int[][] { { chapterId, lessonId, 0 } });
		lv.setSelection(0);
		updateIndices(chapterId, lessonId);

	}

	/**
	 * The parameters shadow the fields; only the stored preference values change here.
	 */
	private synchronized void updateIndices(int chapterId, int lessonId) {
		SharedPreferences settings = getActivity().getSharedPreferences(
				sharedPreferencesKey, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt("chapterID", chapterId);
		editor.putInt("lessonID", lessonId);
		editor.commit();

	}

	/**
	 * Only the heading registers this listener; the comparison keeps other views from opening the
	 * dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(header)) {
			showBrowseDialog();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// SparseBooleanArray keeps unchecked positions with value false, so the loop looks for any
		// true entry. Any checked row starts or refreshes the action mode, and none at all ends
		// it.
		SparseBooleanArray s = lv.getCheckedItemPositions();

		int i = 0;
		boolean checked = false;
		while (i < s.size() && !checked) {
			checked = s.valueAt(i);
			i++;
		}

		if (checked) {

			if (mMode == null) {
				// Start the contextual action bar for the selected verses
				mMode = getActivity().startActionMode(
						new VerseMultiActionModeCallback(getActivity(),
								getActivity().getSharedPreferences(
										sharedPreferencesKey, Context.MODE_PRIVATE)));
				// invalidate makes the callback run onPrepareActionMode, which rebuilds the title
				// and menu.
				mMode.invalidate();

			} else {
				mMode.invalidate();
			}
		} else

		{
			if (mMode != null) {
				mMode.finish();
			}
		}

	}
	/**
	 * Drives the contextual action bar over the list's checked rows. It reads the checked
	 * positions from lv each time and keeps no selection of its own; sp is the position file,
	 * whose chapterID and lessonID keys identify the lesson for the actions.
	 */
	public class VerseMultiActionModeCallback implements
			android.view.ActionMode.Callback {

		private final Context context;

		private final SharedPreferences sp;

		public VerseMultiActionModeCallback(Context context, SharedPreferences sp) {
			super();
			this.context = context;
			this.sp = sp;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.context, menu);
			return true;
		}

		/**
		 * Counts the checked rows, builds the title from their verse numbers and sets menu
		 * visibility from the count. With at most one verse, notes, references and bookmark
		 * toggling can show; with more, they are hidden. Example: verses 3 and 7 checked give the
		 * title "3,7 selected" and hide notes.
		 */
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			StringBuilder verseText = new StringBuilder();
			// Left holding the last checked verse number, which the bookmark lookup uses when one
			// verse is checked.
			int verseId = 1;
			int i = 0;
			SparseBooleanArray s = lv.getCheckedItemPositions();
			for (int index = 0; index < s.size(); index++) {
				int key = s.keyAt(index);
				if (s.valueAt(index)) {
					VerseRow vr = (VerseRow) lv.getAdapter().getItem(key);//adjusted for header in listview
					verseText.append(vr.getVerseId());
					verseText.append(",");
					i++;
					verseId = vr.getVerseId();
				}
			}

			MenuItem bookmark = menu.findItem(R.id.bookmark);
			// Hidden by default and shown only for at most one checked verse when the book has
			// bookmarks.
			bookmark.setVisible(false);
			MenuItem references = menu.findItem(R.id.references);
			MenuItem notes = menu.findItem(R.id.notes);
			MenuItem selectAll = menu.findItem(R.id.selectall);
			if (!AppDataHolder.isEngVersesExists()) {
				MenuItem engVerse = menu.findItem(R.id.eng_verse);
				engVerse.setVisible(false);
			}

			// getCount includes the header, so all verses are checked exactly when i equals count
			// minus one, and Select All is then hidden.
			if (i == lv.getCount() - 1) {
				selectAll.setVisible(false);
			} else {
				selectAll.setVisible(true);
			}
			if (i > 1) {
				bookmark.setVisible(false);
				notes.setVisible(false);
				setVisibility(references, false);
			} else {
				notes.setVisible(true);
				setVisibility(references, true);
				if (AppDataHolder.isBookmarksExists()) {
					bookmark.setVisible(true);
					// Uses the fragment's chapterId and lessonId fields, while onActionItemClicked
					// reads the lesson from sp.
					boolean bookmarkExist = bookmarkDBHelper.isExists(
							TeluguBibleFragment.this.chapterId,
							TeluguBibleFragment.this.lessonId, verseId);
					if (bookmarkExist) {
						// The icon shows what a tap does: star-off with the title "UnBookmark" for
						// a verse that is already bookmarked.
						bookmark.setIcon(ContextCompat.getDrawable(context,
								android.R.drawable.star_big_off));
						bookmark.setTitle("UnBookmark");
					} else {
						bookmark.setIcon(ContextCompat.getDrawable(context,
								android.R.drawable.star_big_on));
						bookmark.setTitle("Bookmark");
					}
				}

			}
			// drop the trailing comma
			mode.setTitle(verseText.length() > 0
					? verseText.substring(0, verseText.length() - 1) + " selected"
					: verseText.toString());
			return true;
		}

		/**
		 * When the book has no references, the item stays hidden whatever visible says.
		 */
		private void setVisibility(MenuItem references, boolean visible) {
			if (!AppDataHolder.isReferencesExists()) {
				references.setVisible(false);
			} else {
				references.setVisible(visible);
			}

		}

		/**
		 * Reads the lesson from sp, collects the text and numbers of the checked rows in position
		 * order, builds a title such as "<lesson name>:2,5" plus a newline, then runs the chosen
		 * action.
		 */
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			int chapterID = sp.getInt("chapterID", 0);
			int lessonID = sp.getInt("lessonID", 1);
			final List<Integer> verseNums = new ArrayList<Integer>();
			String[] folderNames = Utility.getFolderNames(context);
			String[] chapterNames = Utility.getChapterNames(context);
			String folderName = folderNames[chapterID];
			String chapterName = chapterNames[chapterID];
			String lessonTitle;
			// When the chapter has named lessons, the title uses that name; otherwise it uses
			// folder, chapter name in parentheses and lesson number.
			if (Utility.getLessonNameId(TeluguBibleFragment.this.getActivity(), chapterID) > 0) {
				lessonTitle = Utility.getLessonName(
						TeluguBibleFragment.this.getActivity(), chapterID,
						lessonID);
				lessonTitle += ":";
			} else {
				lessonTitle = folderName + "(" + chapterName + ") " + lessonID
						+ ":";
			}

			StringBuilder result = new StringBuilder();

			int i = 0;
			int pos = 0;
			SparseBooleanArray s = lv.getCheckedItemPositions();
			List<String> verses = new ArrayList<String>();
			while (i < s.size()) {

				if (s.valueAt(i)) {
					pos = s.keyAt(i);
					VerseRow row = (VerseRow) lv.getAdapter().getItem(pos);
					lessonTitle += row.getVerseId() + ",";
					verses.add(row.getVerse());
					verseNums.add(row.getVerseId());
				}
				i++;
			}
			// removing , at the end.
			lessonTitle = lessonTitle.substring(0, lessonTitle.length() - 1);
			lessonTitle += "\n";

			int itemId = item.getItemId();
			if (itemId == R.id.share) {
				result.append(lessonTitle);
				// The body holds the title followed by one numbered line per verse.
				updateMessageBody(verses, result, verseNums);
				com.altalor.languagelib.Utility.launchShareIntent(context, lessonTitle,
						result.toString());
				mode.finish();
				return true;
			} else if (itemId == R.id.copy) {
				result.append(lessonTitle);
				updateMessageBody(verses, result, verseNums);
				com.altalor.languagelib.Utility.copyToClipBoard(context, lessonTitle, result.toString());
				mode.finish();
				Toast.makeText(
						TeluguBibleFragment.this.getActivity()
								.getApplicationContext(),
						lessonTitle + " Copied to Clipboard.",
						Toast.LENGTH_LONG).show();
				return true;
			} else if (itemId == R.id.eng_verse) {
				// Shows the English text of the checked verses, read from
				// engbible/<folder>/<lesson>.json; entry index 0 is verse 1, which is why index +
				// 1 is compared against verseNums.
				final Dialog d = new Dialog(context,
						android.R.style.Theme_Holo_Dialog);
				d.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
				d.setContentView(R.layout.eng_verses_dialog);
				d.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						R.layout.engverses_dialog_title);

				TextView title = (TextView) d
						.findViewById(R.id.eng_verses_dialog_title);
				final List<String> selectedEngVerses = new ArrayList<String>();

				// Any exception while reading or filling stops the rest of this block; the dialog
				// is still shown with whatever was added.
				try {
					title.setText(AppDataHolder.getFolderNames()[chapterID]
							+ ":" + lessonID);
					ListView engVerses = (ListView) d
							.findViewById(R.id.eng_verses_list);
					ArrayAdapter<String> engVersesArray = new ArrayAdapter<String>(
							context, android.R.layout.simple_list_item_1);
					ParseJson pj = new ParseJson(context, "engbible"
							+ File.separator
							+ AppDataHolder.getFolderNames()[chapterID]
							+ File.separator + lessonID + ".json");
					List<String> engVerseArray = pj.getVerses();

					for (int index = 0; index < engVerseArray.size(); index++) {

						if (verseNums.contains(index + 1)) {
							String v = engVerseArray.get(index);
							engVersesArray.add((index + 1) + ") " + v);
							selectedEngVerses.add(v);

						}

					}
					engVerses.setAdapter(engVersesArray);
					engVersesArray.notifyDataSetChanged();

				} catch (Exception e) {

				}

				d.show();
				// The handler gets the dialog, a folder:lesson label and the chosen English
				// verses, and serves the share, copy and close buttons.
				EngVersesOptionsHandler engVersesHandler = new EngVersesOptionsHandler(
						d, getActivity(),
						AppDataHolder.getFolderNames()[chapterID] + ":"
								+ lessonID, selectedEngVerses);
				((ImageButton) d.findViewById(R.id.eng_verses_dialog_share))
						.setOnClickListener(engVersesHandler);
				((ImageButton) d.findViewById(R.id.eng_verses_dialog_copy))
						.setOnClickListener(engVersesHandler);
				((Button) d.findViewById(R.id.eng_verses_close))
						.setOnClickListener(engVersesHandler);
				return true;
			} else if (itemId == R.id.bookmark) {
				// Acts only when exactly one verse is checked: it toggles that verse's bookmark,
				// then reloads the lesson at the first visible position so the rows are rebuilt.
				if (verseNums.size() == 1) {
					int verseId = verseNums.get(0);
					boolean bookmarkExist = bookmarkDBHelper.isExists(
							chapterID, lessonID, verseId);
					if (!bookmarkExist) {
						BookmarkData bookmark = new BookmarkData(
								verses.get(0), chapterID, lessonID, verseId);
						bookmarkDBHelper.setBookmark(bookmark);
					} else {
						bookmarkDBHelper.unsetBookmark(chapterID, lessonID,
								verseId);
					}
					LoadChapterTask loadChapter = new LoadChapterTask(context,
							verseArray, lv, false,
							favouritesDBHelper);
					loadChapter.execute(new int[][] { { chapterID, lessonID,
							lv.getFirstVisiblePosition() } });

				}
				mode.finish();
				return true;
			} else if (itemId == R.id.references) {
				// With exactly one verse, looks up a string set keyed folder:lesson:verse in the
				// references preferences. If one is found, a ReferencesFragment replaces the
				// content on the back stack; if not, a message is shown and the action mode stays
				// open.
				if (verseNums.size() == 1) {
					int verseID = verseNums.get(0);
					verseId = verseID;
					SharedPreferences multipleReferences = getActivity()
							.getSharedPreferences(REFERENCES_KEY,
									Context.MODE_PRIVATE);
					String referencesKey = AppDataHolder.getFolderNames()[chapterID]
							+ ":" + lessonID + ":" + verseID;
					Set<String> refsSet = multipleReferences.getStringSet(
							referencesKey, null);
					if (refsSet != null) {
						Bundle b = new Bundle();
						b.putStringArrayList("references", new ArrayList<String>(
								refsSet));
						Fragment f = new ReferencesFragment();
						f.setArguments(b);
						getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.frame_container, f).commit();
						mode.finish();
					} else {
						com.altalor.languagelib.Utility.showMessageDialog(context, "Not Available",
								"References not available for " + referencesKey);

					}

				}
				return true;
			} else if (itemId == R.id.selectall) {
				// Starts at 1 to skip the header row, then calls onPrepareActionMode directly to
				// refresh the title and hide Select All.
				int t = lv.getAdapter().getCount();
				for (int index = 1; index < t; index++) {
					lv.setItemChecked(index, true);
				}
				onPrepareActionMode(mode, mode.getMenu());
				return true;
			} else if (itemId == R.id.notes) {
				// Notes shows only with one checked verse, so the first number is that verse; the
				// dialog also gets the adapter and list, and the action mode stays open.
				int verseId = verseNums.get(0);
				NotesDialog notesDialog = new NotesDialog(context,
						notesDBHelper, chapterID, lessonID, verseId,
						verseArray, lv);
				notesDialog.show();
				return true;
			}
			// Unhandled ids return false.
			return false;

		}

		/**
		 * Appends each verse on a new line as its number, a period and the verse text with every
		 * literal backslash-n pair removed; for example, verse 3 stored as a\nb (a backslash and
		 * an n) becomes "3.ab". verses and verseNums must be parallel lists.
		 */
		private void updateMessageBody(List<String> verses,
				StringBuilder result, List<Integer> verseNums) {
			for (int index = 0; index < verses.size(); index++) {
				String lines[] = verses.get(index).split("\\\\n");
				result.append("\n");
				result.append(verseNums.get(index));
				result.append('.');
				for (String line : lines) {
					result.append(line);
				}
			}
		}

		/**
		 * Unchecks every position, header included, and clears mMode only if it is this mode, so a
		 * newer mode started in the meantime is kept.
		 */
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			for (int index = 0; index < lv.getAdapter().getCount(); index++) {
				lv.setItemChecked(index, false);
			}
			if (mode == mMode) {
				mMode = null;
			}
		}
	}
	/**
	 * Ignores selections that no touch started. For the chapter spinner, it finds the chapter
	 * whose name matches the chosen entry, rebuilds the lesson spinner for it and loads lesson 1's
	 * verses at position 0. For the lesson spinner, it reloads the verses for the chosen lesson of
	 * the selected chapter's folder.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parentSpinner, View view, int position,
			long id) {

		if (!userItemSelection)
			return;
		if (parentSpinner.getId() == R.id.chapters) {

			for (int index = 0; index < AppDataHolder.getChapterNames().length; index++) {

				String[] selectedBook = (String[]) parentSpinner
						.getItemAtPosition(position);
				String chapterName = selectedBook[0];
				if (AppDataHolder.getChapterNames()[index].equals(chapterName)) {
					Utility.getLessonSpinner(getActivity(), dialog, index);
					Utility.loadVerseAdapter(getActivity(), dialog, AppDataHolder
							.getFolderNames()[index], 1, 0);

				}

			}

		} else if (parentSpinner.getId() == R.id.lessons) {
			String[] selectedLesson = (String[]) parentSpinner
					.getItemAtPosition(position);
			// Lesson rows carry the lesson number as a string in element 1, parsed below.
			String lesson = selectedLesson[1];
			Spinner chapterSpinner = (Spinner) dialog.findViewById(R.id.chapters);
			String[] selectedBook = (String[]) chapterSpinner.getSelectedItem();
			Utility.loadVerseAdapter(getActivity(), dialog, selectedBook[1], Integer
					.parseInt(lesson), 0);

		}

	}
	/**
	 * Nothing to do when a spinner loses its selection.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	/**
	 * Any change to the default preferences, whatever the key, runs initialize. That cancels and
	 * restarts the current lesson's load and applies the screen-on and background settings.
	 */
	@Override
	public synchronized void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		SharedPreferences settings = getActivity().getSharedPreferences(
				sharedPreferencesKey, Context.MODE_PRIVATE);
		initialize(settings,
				sharedPreferences);

	}

}
