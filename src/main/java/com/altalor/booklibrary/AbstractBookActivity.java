/*
 * Base activity for a drawer-driven reader: it swaps content fragments, runs a "Go To" dialog for
 * picking a chapter, lesson and verse, and sells a one-time in-app product that turns banner ads
 * off. onCreate reads a stored purchase flag from the activity's private preferences. Without that
 * flag it shows ads and connects a BillingClient, which either confirms an earlier purchase or
 * caches the product details that the "Remove Ads" drawer entry needs to start buying. displayView
 * maps drawer titles to fragments or actions. The dialog's spinners and load button write the
 * chosen place back to the same preferences and then reload the home fragment.
 * GotoSelectedListener and onItemSelected both read the dialog field that showBrowseDialog sets.
 */
package com.altalor.booklibrary;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.altalor.booklibrary.history.HistoryDBHelper;
import com.altalor.booklibrary.history.HistoryData;
import com.altalor.booklibrary.index.IndexFragmentActivity;
import com.altalor.booklibrary.utils.AppConstants;
import com.altalor.booklibrary.utils.Utility;
import com.garrilor.CommonLib.AbstractTabCompatActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class AbstractBookActivity extends AbstractTabCompatActivity implements android.widget.AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, PurchasesUpdatedListener{
	/**
	 * The current "Go To" dialog, replaced on each showBrowseDialog call and read by the spinner
	 * callbacks and by the load button listener.
	 */
	private Dialog dialog;
	/**
	 * Stays false until a spinner is touched, so onItemSelected ignores the selection events fired
	 * by the setSelection calls made while the dialog is being built.
	 */
	private boolean userItemSelection = false;
	private Typeface teluguFont;
	/**
	 * Fragment picked by the last displayView call; the Remove Ads entry sets it to null so no
	 * fragment transaction runs.
	 */
	private Fragment fragment;
	/**
	 * Preference key of the locally stored flag saying the product was bought.
	 */
	private static final String REMOVE_ADS = "RemoveAds";
	/**
	 * Product id looked up in the store details query and matched against owned purchases.
	 */
	private static final String PRODUCT_ID = "remove_ads";
	private AppDataHolder appDataHolder;
	/**
	 * Set once in onCreate from the stored purchase flag.
	 */
	private boolean adsEnabled = true;
	/**
	 * Filled asynchronously by the details query in onCreate; while it is null the Remove Ads
	 * entry does nothing.
	 */
	private SkuDetails removeAdsSkuDetails;
	/**
	 * Stays null when the purchase flag was already stored, and is cleared again in onDestroy.
	 */
	private BillingClient billingClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teluguFont = Utility.getFont(this);
		appDataHolder = new AppDataHolder(this);
		// Preferences are named after the local class name, so each subclass gets its own file;
		// every other method here reads and writes that same file.
		SharedPreferences pref = getSharedPreferences(getLocalClassName(), MODE_PRIVATE);
		boolean purchaseStatus = pref.getBoolean(REMOVE_ADS, false);
		if (purchaseStatus) {
			enableBannerAds(savedInstanceState, false);
			adsEnabled = false;
		} else {
			try {
				enableBannerAds(savedInstanceState, true);
				adsEnabled = true;
				// The billing library requires enablePendingPurchases before build, and
				// setListener routes purchase results to onPurchasesUpdated.
				billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
				billingClient.startConnection(new BillingClientStateListener() {
					@Override
					public void onBillingSetupFinished(BillingResult billingResult) {
						if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
							// Even without the stored flag, a purchase the store already knows
							// about hides the ads, and getPurchaseStatus saves the flag for the
							// next start.
							if (getPurchaseStatus()) {
								enableBannerAds(null, false);
							} else {
								// Details are only queried when nothing is owned, so owners never
								// get a removeAdsSkuDetails value.
								List<String> skuList = Collections.singletonList(PRODUCT_ID);
								SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
								params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
								billingClient.querySkuDetailsAsync(params.build(),
										(detailsResult, skuDetailsList) -> {
											// Process the result.
											if (detailsResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
												for (SkuDetails details : skuDetailsList) {
													if (details.getSku().equals(PRODUCT_ID)) {
														removeAdsSkuDetails = details;
														break;
													}
												}
											}
										});
							}
						}
					}

					@Override
					public void onBillingServiceDisconnected() {
					}
				});
			} catch (Exception e) {
				// Failures here are only logged; ads stay on and the Remove Ads entry stays inert.
				Log.e(getClass().getSimpleName(), "Error fetching inapp details", e);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		SharedPreferences pref = getSharedPreferences(getLocalClassName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Copies the "lastViewedVerseId" value into the verse key, or 0 when it was never written.
		editor.putInt(AppConstants.VERSE_ID_KEY, pref.getInt("lastViewedVerseId", 0));
		editor.apply();
		try {
			// Null when the purchase flag was already set in onCreate, because no connection was
			// opened then.
			if(billingClient != null) {
				billingClient.endConnection();
			}
		} catch (Exception e) {
			Log.i(getClass().getSimpleName(), "Error failed to close inapp helper", e);
		}
		billingClient = null;
	}

	public boolean isAdsEnabled() {
		return adsEnabled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Defaults to true so every key other than back goes straight to the superclass.
		boolean baseReturnValue = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment frag = getFragmentManager().findFragmentById(R.id.frame_container);
			if(frag instanceof SearchFragment) {
				// The search screen gets the back key first; a false result means it handled the
				// key, so the event stops here.
				baseReturnValue = ((SearchFragment) frag).myOnKeyDown(keyCode, event);
			}
		}
		if(baseReturnValue) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;//don't propagate the event
		}
	}

	/**
	 * Pops the current screen unless home is showing, so secondary screens replace each other
	 * instead of piling up above home; this relies on the fragment field still naming the screen
	 * on display.
	 */
	private void popBackStackIfnotHome() {
		if (!(fragment instanceof TeluguBibleFragment)) {
			getFragmentManager().popBackStackImmediate();
		}
	}
	
	/**
	 * Asks the billing client for its known in-app purchases and looks for PRODUCT_ID in the
	 * PURCHASED state, so pending purchases don't count. On a match it stores the flag with a
	 * synchronous commit and returns true. Any exception, such as one from a null client or null
	 * list, is logged and yields false.
	 */
	private boolean getPurchaseStatus() {
		try{
			Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
			List<Purchase> purchasedItems = result.getPurchasesList();
			for(Purchase item : purchasedItems) {
				if(item.getPurchaseState() == Purchase.PurchaseState.PURCHASED && item.getSku().equals(PRODUCT_ID)) {
					SharedPreferences.Editor editor = getSharedPreferences(getLocalClassName(), MODE_PRIVATE).edit();
					editor.putBoolean(REMOVE_ADS, true);
					editor.commit();
					return true;
				}
			}
		} catch(Exception e) {
			Log.w(getClass().getSimpleName(), "Failed to read purchase status", e);
		}
		return false;
	}
	
	/**
	 * Matches the drawer title at position case-insensitively. Screen entries build a fragment,
	 * while go to, rate, share and index start a dialog or an activity.
	 */
	@Override
	public synchronized void displayView(int position) {
		// update the main content by replacing fragments
		String selection = navMenuTitles[position];
		if(selection.equalsIgnoreCase("home")) {
			fragment = new TeluguBibleFragment();
		} else if(selection.equalsIgnoreCase("bookmarks")) {
			popBackStackIfnotHome();
			resetActionBar();
			fragment = new BookmarkFragment();
		} else if(selection.equalsIgnoreCase("search")) {
			popBackStackIfnotHome();
			resetActionBar();
			fragment = new SearchFragment();
		} else if(selection.equalsIgnoreCase("history")) {
			popBackStackIfnotHome();
			resetActionBar();
			fragment = new HistoryFragment();
		} else if(selection.equalsIgnoreCase("settings")) {
			popBackStackIfnotHome();
			resetActionBar();
			fragment = new Preferences();
		} else if(selection.equalsIgnoreCase("notes")) {
			popBackStackIfnotHome();
			resetActionBar();
			fragment = new NotesFragment();
		} else if(selection.equalsIgnoreCase("go to")) {
			showBrowseDialog();
		} else if(selection.equalsIgnoreCase("Rate App")) {
			startActivity(getRateAppIntent());
		} else if(selection.equalsIgnoreCase("Share App")) {
			shareApp();
		} else if(selection.equalsIgnoreCase("index")) {
			Intent intent = new Intent(this, IndexFragmentActivity.class);
			startActivity(intent);
		} else if(selection.equalsIgnoreCase("favourites")) {
			popBackStackIfnotHome();
			resetActionBar();
			fragment = new FavouriteFragment();
		} else if(selection.equalsIgnoreCase("Remove Ads")) {
			try {
				// Does nothing until the details query from onCreate has succeeded.
				if(removeAdsSkuDetails != null) {
					BillingFlowParams build = BillingFlowParams.newBuilder().setSkuDetails(removeAdsSkuDetails).build();
					billingClient.launchBillingFlow(this, build);
				}
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), "Error: Failed to fetch details from server", e);
				Toast.makeText(getApplicationContext(), "Failed to fetch details from server", Toast.LENGTH_LONG).show();
			}
			fragment = null;
		}
		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			// Position 0 empties the back stack so home always sits at the bottom; other screens
			// are pushed so back returns to home.
			if(position == 0) {
				// Clear back stack & reload home screen
				fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
			} else {
				fragmentManager.beginTransaction().addToBackStack(null).replace(R.id.frame_container, fragment).commit();
			}
			
			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(navMenuTitles[position]);
		}
		// The drawer is closed for every selection, including ones that only start an activity or
		// dialog.
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	/**
	 * Offers a plain-text store listing link built from the package name through the system
	 * chooser.
	 */
	private void shareApp() {
		ShareCompat.IntentBuilder.from(this).setType("text/plain")
		.setChooserTitle(getResources().getString(R.string.app_name))
		.setText("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())
		.startChooser();
	}

	/**
	 * Builds a market-scheme view intent for this package; starting it throws if no app handles
	 * that scheme.
	 */
	protected Intent getRateAppIntent() {
		Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		return goToMarket;
	}

	/**
	 * Checks whether the JVM's ISO language list includes the two-letter code "te".
	 */
	private boolean isTeluguLocaleExists() {
		String[] allLanguages = Locale.getISOLanguages();
		List<String> langs = Arrays.asList(allLanguages);
		if(langs.contains("te")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a fresh Go To dialog preset to the stored chapter, lesson and verse; the spinner
	 * listeners are attached only after those presets are made.
	 */
	public synchronized void showBrowseDialog() {
		// Only one Go To dialog is kept; a showing one is closed before it is replaced.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		// Reset so the programmatic selections below don't trigger onItemSelected reloads.
		userItemSelection = false;
		dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog);
		dialog.setTitle("Go To");
		SharedPreferences pref = getSharedPreferences(getLocalClassName(), MODE_PRIVATE);
		dialog.setContentView(R.layout.selectchapter);
		TextView chapterNameView = (TextView) dialog.findViewById(R.id.chapterName);
		chapterNameView.setTypeface(teluguFont);
		chapterNameView.setText(Utility.toASCII(this, getResources().getString(R.string.chapter_name)));
		TextView verseNameView = (TextView) dialog.findViewById(R.id.verseName);
		verseNameView.setTypeface(teluguFont);
		verseNameView.setText(Utility.toASCII(this, getResources().getString(R.string.verse_name)));
		Spinner spinner = (Spinner) dialog.findViewById(R.id.chapters);
		TeluguSpinnerAdapter adapter = new TeluguSpinnerAdapter(this, R.layout.spinner_item, R.id.spinner_item_text);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Defaults to chapter position 0 and lesson 1 when nothing is stored.
		int selectedChapter = pref.getInt(AppConstants.CHAPTER_ID_KEY, 0);
		int selectedLesson = pref.getInt(AppConstants.LESSON_ID_KEY, 1);
		String[] chapterNames = AppDataHolder.getChapterNames();
		// Each spinner item is a pair of display name and folder name, so the chapter and folder
		// arrays must align index by index.
		for(int i=0;i< chapterNames.length;i++) {
			String[] spinnerItem = new String[2];
			spinnerItem[0] = chapterNames[i];
			spinnerItem[1] = AppDataHolder.getFolderNames()[i];
			adapter.add(spinnerItem);
		}
		//Trying to avoid immediate spinner selection of chapter
		spinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				userItemSelection = true;
				return false;
			}
		});
		spinner.setSelection(selectedChapter, false);
		//Trying to avoid immediate spinner selection of lesson
		final Spinner lessonSpinner = Utility.getLessonSpinner(this, dialog, selectedChapter);
		lessonSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				userItemSelection = true;
				return false;
			}
		});
		// Lesson ids are 1-based and spinner positions are 0-based, so a stored lesson 3 selects
		// position 2.
		lessonSpinner.setSelection(selectedLesson-1, true);//Assuming that user will not select 0 as lesson id
		Fragment frag = getFragmentManager().findFragmentById(R.id.frame_container);
		// Starts at 1 unless the home fragment is showing and can report its current verse
		// position.
		int selectedVerseIndex = 1;
		if(frag instanceof TeluguBibleFragment) {
			selectedVerseIndex = ((TeluguBibleFragment)frag).getCurrentVersePosition();
		}
		Utility.loadVerseAdapter(this, dialog, AppDataHolder.getFolderNames()[selectedChapter], selectedLesson, selectedVerseIndex);
		spinner.setOnItemSelectedListener(this);
		lessonSpinner.setOnItemSelectedListener(this);
		Button load = (Button) dialog.findViewById(R.id.loadChapter);
		// The listener compares these starting values with the final choice to decide whether to
		// record a history entry.
		load.setOnClickListener(new GotoSelectedListener(this, selectedChapter, selectedLesson, selectedVerseIndex + 1));//Verse+1 is used since it starts from 0 in some cases and that will mismatch with actual verse ids in Database
		dialog.show();
	}

	/**
	 * On OK it re-reads purchases from the client instead of using the passed list. Any other
	 * code, including a user cancel, is logged and shown as a toast with the debug message.
	 */
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
			boolean purchaseStatus = getPurchaseStatus();
			if(purchaseStatus) {
				enableBannerAds(null, false);
			}
		} else {
			Log.w(getClass().getSimpleName(), "Error purchasing: " + billingResult.getDebugMessage());
			Toast.makeText(getApplicationContext(), "Error purchasing: " + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Holds the place that was active when the dialog opened. On click it saves the chosen place
	 * and adds the starting place to history if the reader moved.
	 */
	class GotoSelectedListener implements View.OnClickListener {
		private final int cid;
		private final int lid;
		private final int vid;
		private final HistoryDBHelper historyDBHelper;
		public GotoSelectedListener(Context context, int chapter, int lesson, int verse) {
			cid = chapter;
			lid = lesson;
			vid = verse;
			historyDBHelper = new HistoryDBHelper(context);
		}
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			SharedPreferences.Editor editor = getSharedPreferences(getLocalClassName(), MODE_PRIVATE).edit();
			Spinner chapterSpinner = (Spinner)dialog.findViewById(R.id.chapters);
			Spinner lessonSpinner = (Spinner)dialog.findViewById(R.id.lessons);
			Spinner verseSpinner = (Spinner)dialog.findViewById(R.id.verses);
			int chapterId = chapterSpinner.getSelectedItemPosition();
			String[] selectedLesson = (String[]) lessonSpinner.getSelectedItem();
			// The lesson id comes from the third element of the lesson item, not from the spinner
			// position.
			int lessonId = Integer.parseInt(selectedLesson[2]);
			// Stays 0 when the verse spinner is empty, which is then stored as -1.
			int verseId = 0;
			if(verseSpinner.getSelectedItem() != null) {
				verseId = (Integer) verseSpinner.getSelectedItem();
			}
			editor.putInt(AppConstants.CHAPTER_ID_KEY, chapterId);
			editor.putInt(AppConstants.LESSON_ID_KEY, lessonId);
			// Verses are stored one lower than their id, e.g. verse 5 is saved as 4;
			// AbstractMarkerFragment stores bookmarks the same way.
			editor.putInt(AppConstants.VERSE_ID_KEY, verseId-1);
			editor.commit();
			// History records where the reader came from (cid, lid, vid), not the destination.
			if(cid != chapterId || lid != lessonId || vid != verseId) {
				historyDBHelper.setHistory(new HistoryData(cid, lid, vid));
			}
			// Position 0 clears the back stack and rebuilds home, which then reads the place just
			// saved.
			displayView(0);	
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Ignores selections made by code before the user has touched a spinner.
		if(!userItemSelection) {
			return;
		}
		// Finds the chapter index by matching the item's display name. It then rebuilds the lesson
		// spinner and loads lesson 1's verses starting at 0.
		if(parent.getId() == R.id.chapters) {
			String[] chapterNames = AppDataHolder.getChapterNames();
			for(int i=0;i< chapterNames.length;i++) {
				String[] spinnerItem = (String[]) parent.getItemAtPosition(position); 
				if(chapterNames[i].equals(spinnerItem[0])) {
					Utility.getLessonSpinner(this, dialog, i);
					Utility.loadVerseAdapter(this, dialog, AppDataHolder.getFolderNames()[i], 1, 0);
				}
			}
		} else if(parent.getId() == R.id.lessons) {
			String[] spinnerItem = (String[]) parent.getItemAtPosition(position);
			Spinner chapterSpinner = (Spinner)dialog.findViewById(R.id.chapters);
			String[] selectedChapter = (String[]) chapterSpinner.getSelectedItem();
			// Element 1 of a chapter item is its folder name, and element 1 of the lesson item is
			// passed as the lesson number.
			Utility.loadVerseAdapter(this, dialog, selectedChapter[1], Integer.parseInt(spinnerItem[1]), 0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Adds no menu items; returning true still lets the menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
