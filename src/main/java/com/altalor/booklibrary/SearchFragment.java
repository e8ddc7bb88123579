/*
 * Runs a word search over verse files and lets the user move to a chosen verse. The query comes
 * from either a custom keyboard or the system keyboard, depending on a preference. The boolean
 * array states, with one slot per entry of AppDataHolder.getFolderNames(), is the shared selection
 * of folders to scan. The three quick checkboxes, the per-folder dialog and SearchTask all read or
 * write it. Search results fill the list, and tapping one stores its location in preferences and
 * shows TeluguBibleFragment on the back stack. Searches that find something are saved to a history
 * database that the options menu can reopen.
 */
package com.altalor.booklibrary;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altalor.booklibrary.search.SearchArrayAdapter;
import com.altalor.booklibrary.search.history.SearchHistoryCursorAdapter;
import com.altalor.booklibrary.search.history.SearchHistoryDBHelper;
import com.altalor.booklibrary.search.history.SearchHistoryData;
import com.altalor.booklibrary.utils.AppConstants;
import com.altalor.booklibrary.utils.ParseJson;
import com.altalor.booklibrary.utils.VerseData;
import com.altalor.languagelib.Utility;
import com.google.android.material.textfield.TextInputLayout;
import com.garrilor.CommonLib.TeluguKeyBoardView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SearchFragment extends Fragment implements View.OnClickListener,
    AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {

    /**
     * Result list; its empty view shows the "no verses" or "choose a chapter" message set by
     * SearchTask.
     */
    private ListView lv;
    private CheckBox oldTestamentCheckBox;
    private CheckBox newTestamentCheckBox;
    private CheckBox currentCheckBox;
    /**
     * True at index i means folder i is searched; rebuilt by onCheckedChanged and by the dialog's
     * save button.
     */
    private boolean[] states;
    private KeyboardView keyboardView;
    /**
     * Index of the last folder in the first group: indices 0..categoryDivider go with
     * oldTestamentCheckBox, the rest with newTestamentCheckBox.
     */
    private int categoryDivider;
    private View rootView;
    /**
     * Set in onDestroyView so that, on return from the back stack, onCreateView hands back the
     * kept rootView with its results and selections instead of inflating a new one; onCreate
     * resets it.
     */
    private boolean mIsRestoredFromBackstack;
    private int current_cid;
    private boolean isSystemKeyboard;
    /**
     * Kept so that opening history again first dismisses a dialog that is still showing.
     */
    private Dialog dialog;
    private TeluguKeyBoardView teluguKeyBoardView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((AbstractBookActivity) getActivity()).resetActionBar();
        getActivity().setTitle("Search");
        categoryDivider = getResources().getInteger(R.integer.category_divider);
        EditText editText;
        // Everything below runs only on first creation; a restored view keeps its listeners,
        // keyboard mode and states.
        if (!mIsRestoredFromBackstack) {
            rootView = inflater.inflate(R.layout.search, container, false);


            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(
                getActivity().getBaseContext());
            isSystemKeyboard = settings.getBoolean(
                getResources().getString(R.string.switchKeyboard), false);

            lv = (ListView) rootView.findViewById(R.id.listView1);

            lv.setTextFilterEnabled(true);

            lv.setOnItemClickListener(this);

            lv.setEmptyView(rootView.findViewById(R.id.empty_list_view));
            ImageButton imageButton = (ImageButton) rootView.findViewById(R.id.help);
            imageButton.setOnClickListener(this);
            // With the system keyboard, no custom keyboard view is used and help is hidden;
            // otherwise the soft keyboard is kept hidden so the custom keyboard takes input.
            if (isSystemKeyboard) {
                keyboardView = null;
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                imageButton.setVisibility(View.GONE);
            } else {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                keyboardView = (KeyboardView) rootView.findViewById(R.id.keyboardView);
            }

            editText = (EditText) rootView.findViewById(R.id.editText);
            editText.addTextChangedListener(this);
            // Without a key event (an IME action) only Done and Next search, and other actions
            // return false for default handling; with a key event only an IME_NULL key-down
            // searches, while its key-up is still consumed so it runs no second search.
            editText.setOnEditorActionListener((v, actionId, event) -> {
                if (event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                        new SearchTask().execute(states);
                    } else {
                        return false;
                    }
                } else if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    new SearchTask().execute(states);
                }
                return true;
            });

            // SearchTask and the history dialog read and set the query through this wrapper rather
            // than editText; keyboardView is null here in system-keyboard mode.
            teluguKeyBoardView = new TeluguKeyBoardView(rootView.getContext(), keyboardView, editText);
            teluguKeyBoardView.setOnReturnKeyFunction(() -> new SearchTask().execute(states));

            ImageButton text_clear_button = (ImageButton) rootView.findViewById(R.id.text_clear_button);
            text_clear_button.setOnClickListener(this);
            ImageButton list_of_chapter_button = (ImageButton) rootView.findViewById(R.id.list_of_chapter_button);
            list_of_chapter_button.setOnClickListener(this);

            oldTestamentCheckBox = (CheckBox) rootView.findViewById(R.id.old_testament_check);
            oldTestamentCheckBox.setOnCheckedChangeListener(this);

            newTestamentCheckBox = (CheckBox) rootView.findViewById(R.id.new_testament_check);
            newTestamentCheckBox.setOnCheckedChangeListener(this);


            SharedPreferences prefs = getActivity().getSharedPreferences(
                getActivity().getLocalClassName(), Context.MODE_PRIVATE);
            current_cid = prefs.getInt(AppConstants.CHAPTER_ID_KEY, 0);
            currentCheckBox = (CheckBox) rootView.findViewById(R.id.current_chapter_check);
            currentCheckBox.setText(AppDataHolder.getFolderNames()[current_cid] + " Only");
            currentCheckBox.setOnCheckedChangeListener(this);


            // Sized to the folder list and all true, so a first search scans every folder.
            states = new boolean[AppDataHolder.getFolderNames().length];

            Arrays.fill(states, true);

        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mIsRestoredFromBackstack = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, whether or not it is the history item.
        if (item.getItemId() == R.id.search_menu_history) {
            showSearchHistory();
        }
        super.onOptionsItemSelected(item);
        return true;
    }


    /**
     * Opens a full-screen list of past searches; picking one puts its word into the input and
     * shows the custom keyboard if hidden, without starting a search.
     */
    private void showSearchHistory() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
        dialog.setContentView(R.layout.history_layout);
        dialog.setTitle("Search History");

        ListView lv = (ListView) dialog.findViewById(R.id.listView1);

        lv.setEmptyView(dialog.findViewById(R.id.empty_list_view));
        SearchHistoryDBHelper shDbHelper = new SearchHistoryDBHelper(getActivity());
        Cursor allHistory = shDbHelper.getHistory();
        SearchHistoryCursorAdapter searchHistoryCursorAdapter = new SearchHistoryCursorAdapter(
            getActivity(), R.layout.search_history_list_item, allHistory);

        lv.setAdapter(searchHistoryCursorAdapter);
        // The cursor and DB helper stay open while the list shows them and close only when the
        // dialog goes away.
        dialog.setOnDismissListener(d -> {
            allHistory.close();
            shDbHelper.close();
        });

        lv.setOnItemClickListener((parent, view, position, id) -> {
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            SearchHistoryData shData = SearchHistoryDBHelper.extractVerse(cursor);
            teluguKeyBoardView.setUnicodeText(shData.getWord());
            dialog.dismiss();
            if (keyboardView != null) {
                int visibility = keyboardView.getVisibility();
                if (visibility == View.INVISIBLE || visibility == View.GONE) {
                    keyboardView.setVisibility(View.VISIBLE);
                }
            }

        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsRestoredFromBackstack = true;
    }

    /**
     * Scans the selected folders off the UI thread; the parameter is the selection array, progress
     * is the running hit count, and the result is every matching verse.
     */
    private class SearchTask extends AsyncTask<boolean[], Integer, List<VerseData>>
        implements DialogInterface.OnCancelListener {
        private String editTextStr;
        private String error;
        private ProgressDialog pd;
        private boolean[] taskStates;

        public SearchTask() {
            // The query is captured on the UI thread at construction, in its ASCII form; the
            // Unicode text is read again during the scan.
            editTextStr = com.altalor.booklibrary.utils.Utility
                .toASCII(getActivity(), teluguKeyBoardView.getUnicodeText());
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            pd.setCancelable(true);
            pd.setOnCancelListener(this);
            pd.setMessage("Searching....");
            pd.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            pd.setMessage("Searching...\n" + values[0] + " results found");
        }

        @Override
        protected List<VerseData> doInBackground(boolean[]... params) {

            List<VerseData> vData = new ArrayList<>();


            // Kept so onPostExecute can tell an empty selection from a search with no hits.
            taskStates = params[0];

            int count = 0;
            // An empty query returns an empty list without reading any file.
            if (editTextStr.length() > 0) {

                try {

                    for (int selectedCid = 0; selectedCid < AppDataHolder.getFolderNames().length; selectedCid++) {
                        if (states[selectedCid]) {
                            // Lessons run from 1 to getNoOfLessons()[cid] inclusive, each read
                            // from data/<folder name>/<j>.json; for folder index 2 and j = 3 the
                            // path ends in the third folder name followed by /3.json.
                            for (int j = 1; j <= AppDataHolder.getNoOfLessons()[selectedCid]; j++) {
                                ParseJson p = new ParseJson(getActivity(), "data" + File.separator
                                    + AppDataHolder.getFolderNames()[selectedCid] + File.separator + j + ".json");
                                // Both query forms are passed; each map entry becomes a VerseData
                                // of folder index, lesson, entry key and entry text.
                                Map<Integer, String> hashMap = p.searchVerses(teluguKeyBoardView.getUnicodeText(),
                                                                              editTextStr);
                                for (Map.Entry<Integer, String> entry : hashMap.entrySet()) {
                                    vData.add(new VerseData(
                                        selectedCid, j, entry.getKey(), entry.getValue()
                                    ));
                                    count++;
                                }
                                // Progress and cancellation are checked once per lesson file, so a
                                // cancel returns the hits found so far.
                                publishProgress(count);
                                if (isCancelled()) return vData;
                            }
                        }
                    }

                } catch (Exception e) {

                    // Any exception ends the scan, but the hits gathered before it are still
                    // returned.
                    error = e.getMessage();

                }

            }

            return vData;
        }

        @Override
        protected void onPostExecute(List<VerseData> result) {
            // Results are shown only if the input still holds text when the task ends.
            if (teluguKeyBoardView.getText().length() > 0) {
                SearchArrayAdapter adapter = new SearchArrayAdapter(
                    getActivity(),
                    result, editTextStr
                );

                lv.setAdapter(adapter);
                // With no hits, OR-ing the selection decides the message: all false, for example,
                // gives "Choose atleast one chapter to Search."
                if (result.isEmpty()) {
                    boolean flag = false;
                    for (int i = 0; i < AppDataHolder.getFolderNames().length; i++) {
                        flag |= taskStates[i];
                    }
                    TextView messageView = (TextView) rootView.findViewById(R.id.list_view_no_messages);
                    if (!flag) {
                        messageView.setText("Choose atleast one chapter to Search.");
                    } else {
                        messageView.setText("No Verses found");
                    }
                } else {
                    // Only searches with at least one hit are stored, stamped with the current
                    // time in milliseconds.
                    SearchHistoryDBHelper shDbHelper = new SearchHistoryDBHelper(getActivity());
                    shDbHelper.setHistory(new SearchHistoryData(
                        System.currentTimeMillis(), teluguKeyBoardView.getUnicodeText()));
                }
            }
            //Dismiss
            try {
                // Any exception raised while dismissing the progress dialog is swallowed so the
                // method still returns normally.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            } catch (Exception ignore) {
            }

        }

        /**
         * A cancelled task still shows its partial results and closes the progress dialog through
         * the same path.
         */
        @Override
        protected void onCancelled(List<VerseData> result) {
            onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the progress dialog cancels the task with interruption allowed.
            cancel(true);
        }
    }


    /**
     * Builds one checkbox per folder with id i + 12345 so the save button can find them again.
     * Each label is the chapter name, converted by toASCII, in Telugu.ttf, followed by the folder
     * name in small monospace.
     */
    private void showChaptersDialog() {
        Dialog dialog = new Dialog(getActivity(), Utility.getDialogTheme(true));
        dialog.setTitle("Select Chapters to Search");
        dialog.setContentView(R.layout.dialog_search_filter_chapters);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linear_layout_choose_chapters);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Telugu.ttf");
        int color = Color.RED;
        for (int i = 0; i < AppDataHolder.getFolderNames().length; i++) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setId(i + 12345);
            if (states[i]) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Labels are red up to categoryDivider and purple from the next index onward.
            if (i == categoryDivider + 1) {
                color = Color.rgb(76, 0, 153);
            }
            checkBox.setTextColor(color);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            checkBox.setTypeface(font);

            checkBox.append(com.altalor.booklibrary.utils.Utility.toASCII(
                getActivity(), " " + AppDataHolder.getChapterNames()[i]) + " - ");

            String bookCodeName = AppDataHolder.getFolderNames()[i];
            Spannable spanText = new SpannableString(bookCodeName);
            spanText.setSpan(new TypefaceSpan("monospace"),
                             0, bookCodeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new AbsoluteSizeSpan(15, true),
                             0, bookCodeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            checkBox.append(spanText);

            linearLayout.addView(checkBox);
        }

        //Buttons:
        Button cancel = (Button) dialog.findViewById(R.id.cancel_list_of_chapters);
        cancel.setOnClickListener(view -> dialog.dismiss());

        Button saveButton = (Button) dialog.findViewById(R.id.ok_list_of_chapters);
        saveButton.setOnClickListener(view -> {
            for (int i = 0; i < AppDataHolder.getFolderNames().length; i++) {
                CheckBox checkBox = (CheckBox) dialog.findViewById(i + 12345);
                // A checkbox that cannot be found counts as unchecked.
                states[i] = checkBox != null && checkBox.isChecked();
            }

            // Listeners are removed so the setChecked calls below do not run onCheckedChanged,
            // which would rebuild states from the checkboxes and undo the dialog's choice.
            oldTestamentCheckBox.setOnCheckedChangeListener(null);
            newTestamentCheckBox.setOnCheckedChangeListener(null);
            currentCheckBox.setOnCheckedChangeListener(null);
            // Example with five folders, categoryDivider 2 and current_cid 1: [T,T,T,F,F] checks
            // only the first-group box; [F,T,F,F,F] checks only the current box; all true checks
            // both group boxes; any other mix leaves all three unchecked.
            boolean onlyOldTestament = true, onlyNewTestament = true, allChapters = true, finalOldTestamentCheckBoxValue = true,
                finalNewTestamentCheckBoxValue = true, finalcurrentCheckBoxValue = false;
            for (int i = 0; i < AppDataHolder.getFolderNames().length; i++) {
                if (i > categoryDivider) {
                    onlyOldTestament &= !states[i];
                    onlyNewTestament &= states[i];
                } else {
                    onlyOldTestament &= states[i];
                    onlyNewTestament &= !states[i];
                }
                allChapters &= states[i];

                if (i != current_cid) {
                    finalcurrentCheckBoxValue |= states[i];
                }
            }

            if (!allChapters) {
                finalOldTestamentCheckBoxValue = onlyOldTestament;
                finalNewTestamentCheckBoxValue = onlyNewTestament;
            }

            // The current box is ticked only when the current folder is the sole selected one.
            finalcurrentCheckBoxValue = !finalcurrentCheckBoxValue && states[current_cid];

            oldTestamentCheckBox.setChecked(finalOldTestamentCheckBoxValue);
            newTestamentCheckBox.setChecked(finalNewTestamentCheckBoxValue);
            currentCheckBox.setChecked(finalcurrentCheckBoxValue);

            oldTestamentCheckBox.setOnCheckedChangeListener(SearchFragment.this);
            newTestamentCheckBox.setOnCheckedChangeListener(SearchFragment.this);
            currentCheckBox.setOnCheckedChangeListener(SearchFragment.this);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * A back press while the custom keyboard is visible only hides it and returns false; every
     * other case returns true.
     */
    public boolean myOnKeyDown(int keyCode, KeyEvent event) {
        if (keyboardView != null && keyCode == KeyEvent.KEYCODE_BACK &&
                keyboardView.getVisibility() == View.VISIBLE) {

            keyboardView.setVisibility(View.INVISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VerseData selectedItem = (VerseData) parent.getItemAtPosition(position);
        SharedPreferences searchPrefs = getActivity().getSharedPreferences(
            getResources().getString(R.string.selectedSearchData), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = searchPrefs.edit();
        edit.putInt("chapterID", selectedItem.getChapterId());
        edit.putInt("lessonID", selectedItem.getLessonId());
        // The verse id is stored as one less than VerseData's value.
        edit.putInt("verseId", selectedItem.getVerseId() - 1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLaunchedFromSearchActivity", true);
        // Committed synchronously so the values are written before the new fragment is shown.
        edit.commit();
        Fragment fragment = new TeluguBibleFragment();

        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getFragmentManager();


        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Added to the back stack so back returns here, where the restored flag keeps the old
        // results.
        ft.addToBackStack(null);
        ft.replace(R.id.frame_container, fragment).commit();


    }


    /**
     * Rebuilds states from scratch on every toggle: current-folder only, or the first and/or
     * second group ranges from the checkboxes. Checking one kind unchecks the other, which
     * re-enters this method; each nested call clears and rebuilds states before the outer call
     * finishes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Arrays.fill(states, false);

        int id = buttonView.getId();
        if (id == R.id.current_chapter_check) {
            if (isChecked) {
                oldTestamentCheckBox.setChecked(false);
                newTestamentCheckBox.setChecked(false);
                // Set after the nested calls from the two setChecked(false) lines, which have
                // already cleared states.
                states[current_cid] = true;
            }
        } else if (id == R.id.old_testament_check) {
            if (isChecked) {
                currentCheckBox.setChecked(false);
            }
        } else if (id == R.id.new_testament_check) {
            if (isChecked) {
                currentCheckBox.setChecked(false);
            }
        }

        if (oldTestamentCheckBox.isChecked()) {
            // With categoryDivider 2, the first-group box marks indices 0, 1 and 2; the
            // second-group box marks index 3 to the end.
            for (int i = 0; i <= categoryDivider; i++) {
                states[i] = true;
            }

        }
        if (newTestamentCheckBox.isChecked()) {
            for (int i = categoryDivider + 1; i < AppDataHolder.getFolderNames().length; i++) {
                states[i] = true;
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_clear_button) {
            // Clearing goes through the keyboard wrapper so its held text and the field stay in
            // step.
            teluguKeyBoardView.clearText();
        } else if (id == R.id.help) {
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            startActivity(intent);
        } else if (id == R.id.list_of_chapter_button) {
            showChaptersDialog();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText editText = (EditText) rootView.findViewById(R.id.editText);
        TextInputLayout textInputLayout = (TextInputLayout) rootView.findViewById(R.id.tilEditText);
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setError(null);
        // Only in system-keyboard mode, and only the first character is checked against the Telugu
        // Unicode block U+0C00..U+0C7F; the error is shown under the field but does not stop a
        // search.
        if (isSystemKeyboard && editText.getText().length() > 0) {
            String str = editText.getText().toString();
            if (str.charAt(0) < 0x0C00 || str.charAt(0) > 0x0C7F) {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError("Only telugu characters are allowed.");
            }
        }
    }

}
