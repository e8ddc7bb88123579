/*
 * A dialog for writing, saving or removing the note on one verse. The constructor loads any
 * existing note into the text box and records whether one existed. A text watcher keeps Save
 * disabled while the box is empty. Save stores the text and Remove deletes the note; either one
 * reloads the chapter into the list through LoadChapterTask and shows a toast. Every click closes
 * the dialog.
 */
package com.altalor.booklibrary.notes;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.altalor.booklibrary.LoadChapterTask;
import com.altalor.booklibrary.R;
import com.altalor.booklibrary.bookmark.BookmarkData;
import com.altalor.booklibrary.favourite.FavouriteDBHelper;
import com.altalor.languagelib.Utility;

public class NotesDialog extends Dialog implements View.OnClickListener {
    private final int cid;
    private final int lid;
    private final int vid;
    private final NotesDBHelper notesDBHelper;
    private final FavouriteDBHelper favouriteDBHelper;
    private final ArrayAdapter verseArray;
    private final ListView lv;
    private final Context context;
    private final EditText editText;
    private Button saveNotesButton;
    private boolean prevNotesExists;

    public NotesDialog(Context context, NotesDBHelper notesDBHelper, int cid, int lid, int vid, ArrayAdapter verseArray, ListView lv) {

        // The dialog theme must be passed to the superclass first, and the layout must be set
        // before any findViewById call below.
        super(context, Utility.getDialogTheme(true) );
        setContentView(R.layout.add_note_dialog);
        setTitle("Notes");

        // The save button is stored before the watcher is attached, so setSaveButtonState can
        // reach it. That method also checks for null in case it runs earlier.
        saveNotesButton = ((Button) findViewById(R.id.saveNotesButton));
        saveNotesButton.setOnClickListener(this);

        ((Button) findViewById(R.id.removeNotesButton)).setOnClickListener(this);
        this.notesDBHelper = notesDBHelper;
        this.favouriteDBHelper = new FavouriteDBHelper(context);
        this.cid = cid;
        this.lid = lid;
        this.vid = vid;
        this.context = context;
        this.verseArray = verseArray;
        this.lv = lv;
        this.editText = ((EditText)findViewById(R.id.notesTextBox));
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSaveButtonState(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A missing note and a stored note with empty text are both treated as having no note.
        // prevNotesExists then stays false, and Remove does nothing.
        BookmarkData note = notesDBHelper.getData(cid,lid,vid);
        if(note != null && note.getVerse().length() > 0) {
            this.editText.setText(note.getVerse());
            prevNotesExists = true;
        }else
            prevNotesExists = false;

        // Sets the initial button state explicitly. When no note was loaded, setText is never
        // called, so the watcher would not fire and Save would keep the layout's default state.
        setSaveButtonState(editText.getText());
    }

    private void setSaveButtonState(CharSequence s) {
        if(saveNotesButton != null){
            if (s.toString().isEmpty()) {
                saveNotesButton.setEnabled(false);
            }else {
                saveNotesButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        String notes = editText.getText().toString();
        // The empty check repeats the button state, so an empty text can never be stored even if
        // the click arrives while the box is empty.
        if(v.getId() == R.id.saveNotesButton && !notes.isEmpty()) {
            BookmarkData notesData = new BookmarkData(editText.getText().toString(),cid,lid,vid);
            // Passes whether a note was found when the dialog opened, so the helper can tell an
            // existing row from a new one.
            notesDBHelper.setOrUpdateBookmark(notesData,prevNotesExists);

            // The task gets chapter, lesson and the list's first visible position, so the reloaded
            // chapter can show the change near where the reader was.
            new LoadChapterTask(context, verseArray, lv, false, favouriteDBHelper)
                    .execute(new int[][]{{cid, lid, lv.getFirstVisiblePosition()}});
            Toast.makeText(context, "Note saved for verse:" +vid, Toast.LENGTH_LONG).show();

            }
        // Removal only acts when a note was loaded at open time. A note saved in this same dialog
        // is not covered, because prevNotesExists is not updated after saving.
        if(v.getId() == R.id.removeNotesButton && prevNotesExists) {
            notesDBHelper.unsetBookmark(cid,lid,vid);

            new LoadChapterTask(context, verseArray, lv, false, favouriteDBHelper)
                    .execute(new int[][]{{cid, lid, lv.getFirstVisiblePosition()}});

            Toast.makeText(context, "Note removed for verse:" +vid, Toast.LENGTH_LONG).show();
        }

       // Runs for every click, so Remove with no note, or Save with empty text, simply closes the
       // dialog.
       NotesDialog.this.dismiss();
    }
}
