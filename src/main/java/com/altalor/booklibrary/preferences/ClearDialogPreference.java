/*
 * Clears one of three stores when the user confirms this dialog preference, picking the store by
 * comparing the preference's title with the clearBookmarks, clearHistory and clearNotes string
 * resources, so a single class serves three preference entries. Each branch opens its database
 * helper, calls its clear method and closes the helper in a finally block.
 */
package com.altalor.booklibrary.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.bookmark.BookmarkDBHelper;
import com.altalor.booklibrary.history.HistoryDBHelper;
import com.altalor.booklibrary.notes.NotesDBHelper;

public class ClearDialogPreference extends DialogPreference {

	public ClearDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


    /**
     * Calls through to the parent first, then acts only on the positive button; any other button,
     * or a title matching none of the three strings, leaves all data untouched.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog,which);
        Resources res = getContext().getResources();

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Titles are compared against resource strings, so the titles given to these
            // preferences must come from the same resources or no branch matches.
            if (this.getTitle().equals(res.getString(R.string.clearBookmarks))) {
                BookmarkDBHelper bookmarkDbHelper = null;
                try {
                    bookmarkDbHelper = new BookmarkDBHelper(this
                            .getContext());
                    bookmarkDbHelper.clearBookmarks();
                } finally {
                    // The null check covers a helper constructor that throws, in which case there
                    // is nothing to close.
                    if (bookmarkDbHelper != null) {
                        bookmarkDbHelper.close();
                    }
                }
            } else if(this.getTitle().equals(res.getString(R.string.clearHistory))){
                HistoryDBHelper historyDbHelper = null;
                try {
                    historyDbHelper = new HistoryDBHelper(this
                            .getContext());
                    historyDbHelper.clearHistory();
                } finally {
                    if (historyDbHelper != null) {
                        historyDbHelper.close();
                    }
                }

            }else  if(this.getTitle().equals(res.getString(R.string.clearNotes))){
                NotesDBHelper notesDbHelper = null;
                try {
                    notesDbHelper = new NotesDBHelper(this
                            .getContext());
                    // Notes are cleared through the notes helper's clearBookmarks method.
                    notesDbHelper.clearBookmarks();
                } finally {
                    if (notesDbHelper != null) {
                        notesDbHelper.close();
                    }
                }

            }
        }

    }


}
