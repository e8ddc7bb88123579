/*
 * Application subclass built on MultiDexApplication; its onCreate adds nothing beyond the
 * superclass.
 */
package com.altalor.booklibrary;

import androidx.multidex.MultiDexApplication;

public class BookApplication extends MultiDexApplication
{
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
