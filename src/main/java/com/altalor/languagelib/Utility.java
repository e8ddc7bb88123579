package com.altalor.languagelib;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

/**
 * Dialog theme, sharing, clipboard and message helpers shared by the book apps.
 */
public class Utility {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private Utility() {
	}

	/**
	 * The dialog theme with a title bar, dark or light.
	 */
	public static int getDialogTheme(boolean dark) {
		// Both are Holo dialog themes with a title; only the dark flag picks between them.
		return dark ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
	}

	/**
	 * Opens the share chooser with the text, the title as its subject and heading.
	 */
	public static void launchShareIntent(Context context, String title, String text) {
		// The chooser is shown every time, even when the user has a default app for plain text.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, title));
	}

	public static void copyToClipBoard(Context context, String label, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces whatever clip the system clipboard held; the label describes the clip, not its
		// content.
		clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
	}

	public static void showMessageDialog(Context context, String title, String message) {
		// The OK button has no listener, so it only dismisses; the context must be able to show a
		// window, such as an Activity.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
