/*
 * Help screen with a custom action-bar title and an Up arrow. The title, the bold example heading
 * and three example words are each built from Unicode literals by Utility.toASCII, then shown in
 * the typeface from Utility.getFont.
 */
package com.altalor.booklibrary;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.altalor.booklibrary.utils.Utility;

public class HelpActivity extends AppCompatActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// getSupportActionBar returns null when the theme has no action bar, so this screen needs
		// a theme that has one.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.custom_title);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.show();
		
		this.setContentView(R.layout.helpdialog);
		// Every text view gets this typeface before its text is set, because the converted strings
		// are meant to be drawn with it.
		Typeface font = Utility.getFont(this);
		TextView title = (TextView) this.findViewById(R.id.dialog_title);
		title.setTypeface(font);
		String html = Utility.toASCII(this, "\u0c1f\u0c48\u0c2a\u0c3f\u0c02\u0c17\u0c4d \u0c38\u0c39\u0c3e\u0c2f\u0c02");
		title.setText(html);
		TextView textView = (TextView) this.findViewById(R.id.exampleText);
		textView.setTypeface(font);
		html = Utility.toASCII(this, "\u0c09\u0c26\u0c3e\u0c39\u0c30\u0c23\u0c32\u0c41");
		// The bold span runs from 0 to the converted string's length, so the whole heading is
		// bold.
		SpannableString ss1 = new SpannableString(html);
		ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, html.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss1);
		
		TextView exTextView = (TextView) this.findViewById(R.id.example1);
		exTextView.setTypeface(font);
		html = Utility.toASCII(this, "\u0c06\u0c35\u0c41 ");
		SpannableString sp = new SpannableString(html);
		exTextView.setText(sp);
		
		exTextView = (TextView) this.findViewById(R.id.example2);
		exTextView.setTypeface(font);
		html = Utility.toASCII(this, "\u0c35\u0c30\u0c4d\u0c37\u0c2e\u0c41 ");
		exTextView.setText(html);
		
		exTextView = (TextView) this.findViewById(R.id.example3);
		exTextView.setTypeface(font);
		html = Utility.toASCII(this, "\u0c07\u0c32\u0c4d\u0c32\u0c41 ");
		exTextView.setText(html);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The Up arrow arrives as android.R.id.home and closes the screen; other items fall
		// through to the superclass.
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		}
		super.onOptionsItemSelected(item);
		// Returns true for every item, whatever the superclass returned.
		return true;
	}
}
