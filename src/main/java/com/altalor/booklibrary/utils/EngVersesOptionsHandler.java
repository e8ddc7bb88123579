/*
 * Handles the share, copy and close buttons of a dialog that shows a list of verses. Every click
 * first builds one numbered text from the verses, then dispatches on the clicked view's id. The
 * text is shared, copied with a toast, or the dialog is dismissed. Any exception is logged rather
 * than passed to the caller.
 */
package com.altalor.booklibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altalor.booklibrary.R;

import java.util.List;

public class EngVersesOptionsHandler implements View.OnClickListener{

	private final Context context;
	private final String title;
	private final Dialog dialog;
	private final List<String> verseList;

	public EngVersesOptionsHandler(Dialog dialog, Context context,
			String title, List<String> verseList) {
		this.title = title;
		this.verseList = verseList;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try{			
			// Example: verses ["a", "b"] become "1 a\n2 b\n". The text is built even when the
			// close button was pressed.
			StringBuilder chapter = new StringBuilder();
			int ix = 1;
			for (String verse : verseList) {
				chapter.append(ix++).append(" ").append(verse).append("\n");
			}

			
			int id = v.getId();
			if (id == R.id.eng_verses_dialog_share) {
				com.altalor.languagelib.Utility.launchShareIntent(context, title, chapter.toString());
			} else if (id == R.id.eng_verses_dialog_copy) {
				com.altalor.languagelib.Utility.copyToClipBoard(context, title, chapter.toString());
				Toast.makeText(context, title+" Copied to Clipboard.", Toast.LENGTH_LONG).show();
			} else if (id == R.id.eng_verses_close) {
				closeDialog();
			}
		} catch(Exception ex)
		{
			Log.e(this.getClass().getName(), "Error sharing/copying data:" + ex.getMessage());
		}
	}

	/**
	 * Dismisses only a dialog that is still showing, so a repeated close click does nothing.
	 */
	private void closeDialog(){
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}				
	}
}
