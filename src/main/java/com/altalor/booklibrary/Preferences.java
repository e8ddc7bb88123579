/*
 * Settings screen built from the preferences XML. When the hideVerseNumber boolean resource is
 * true, the verse colour picker is removed from the text appearance category.
 */
package com.altalor.booklibrary;

import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.altalor.booklibrary.preferences.ColorPreference;

public class Preferences extends PreferenceFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		final ColorPreference colorPref = (ColorPreference) findPreference("verseColorPicker");
		final PreferenceCategory textAppearanceCategory = (PreferenceCategory) findPreference("textAppearanceCategory");
		boolean hideVerseNumber = getResources().getBoolean(
				R.bool.hideVerseNumber);
		// removePreference does nothing if the picker is not in that category.
		if (textAppearanceCategory != null && hideVerseNumber)
			textAppearanceCategory.removePreference(colorPref);
	}
}
