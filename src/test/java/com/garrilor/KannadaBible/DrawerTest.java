/*
 * Drives the launched activity through its drawer under Robolectric. choose clicks a drawer row by
 * position and drains pending work with idle. The tests then check the fragment in
 * frame_container, the action bar title, the latest dialog, the next started intent or the toast.
 * BillingClient here has a setPurchased switch, so a purchase is set before launch and cleared
 * after every test.
 */
package com.garrilor.KannadaBible;

import static com.garrilor.KannadaBible.StartApp.idle;
import static com.garrilor.KannadaBible.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altalor.booklibrary.BookmarkFragment;
import com.altalor.booklibrary.FavouriteFragment;
import com.altalor.booklibrary.HistoryFragment;
import com.altalor.booklibrary.NotesFragment;
import com.altalor.booklibrary.Preferences;
import com.altalor.booklibrary.R;
import com.altalor.booklibrary.SearchFragment;
import com.altalor.booklibrary.TeluguBibleFragment;
import com.altalor.booklibrary.index.IndexFragmentActivity;
import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's entries, Rate App, Share App and Remove Ads. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @After
    public void noPurchase() {
        // This runs after each test even when the test fails, so a purchase recorded by one test
        // never carries into the next.
        BillingClient.setPurchased("remove_ads", false);
    }

    static void choose(KannadaBibleActivity a, int entry) {
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        // The row is clicked as a user would click it, and idle then runs the main looper and the
        // background executor until both are empty. This makes the screen, dialog or intent that
        // the click leads to ready to check.
        shadowOf(drawer).performItemClick(entry);
        idle();
    }

    @Test
    public void drawerListsEveryEntryWithItsIconAndEachDoesItsJob() {
        KannadaBibleActivity a = launch();
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        String[] titles = a.getResources().getStringArray(R.array.nav_drawer_items);
        // Twelve rows, positions 0 to 11, which the tests use by number: 0 reader, 1 Go To, 2
        // index, 3 to 8 the fragment screens, 9 rate, 10 share, 11 remove ads.
        assertEquals(12, drawer.getCount());
        for (int i = 0; i < titles.length; i++) {
            // getView is given no row to reuse, so each row is inflated fresh and shows only the
            // entry at i.
            View row = drawer.getAdapter().getView(i, null, drawer);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        }
        Class<?>[] screens = {BookmarkFragment.class, NotesFragment.class, HistoryFragment.class,
                FavouriteFragment.class, SearchFragment.class, Preferences.class};
        // Positions pair by index with the screens above, so entry 3 gives BookmarkFragment and
        // entry 8 gives Preferences; the title check shows the action bar takes each entry's
        // title.
        int[] entries = {3, 4, 5, 6, 7, 8};
        for (int i = 0; i < entries.length; i++) {
            choose(a, entries[i]);
            assertEquals(screens[i], a.getFragmentManager().findFragmentById(R.id.frame_container).getClass());
            assertEquals(titles[entries[i]], a.getSupportActionBar().getTitle().toString());
        }
        choose(a, 0);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.frame_container) instanceof TeluguBibleFragment);
        // After the six screens above, returning to the reader leaves the fragment back stack
        // empty.
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());

        choose(a, 1);
        Dialog goTo = ShadowDialog.getLatestDialog();
        assertTrue(goTo.isShowing());
        assertEquals("Go To", shadowOf(goTo).getTitle().toString());
        goTo.dismiss();

        choose(a, 2);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later check
        // reads the intent started by its own click.
        assertEquals(IndexFragmentActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        choose(a, 9);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.garrilor.KannadaBible", rate.getDataString());

        choose(a, 10);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent as its EXTRA_INTENT extra, so the text checked is
        // the inner intent's, not the chooser's.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.garrilor.KannadaBible",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removeAdsUnpaidFailsAndTheBannerStays() {
        KannadaBibleActivity a = launch();
        choose(a, 11);
        // With no purchase recorded, the purchase flow ends in an error toast and leaves both the
        // banner and the RemoveAds preference unchanged.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing: "));
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        assertFalse(a.getSharedPreferences("KannadaBibleActivity", 0).getBoolean("RemoveAds", false));
    }

    @Test
    public void aRecordedPurchaseClosesTheBannerAndIsKeptForTheNextStart() {
        // Set before launch so the activity finds the purchase while it starts.
        BillingClient.setPurchased("remove_ads", true);
        KannadaBibleActivity a = launch();
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        assertTrue(a.getSharedPreferences("KannadaBibleActivity", 0).getBoolean("RemoveAds", false));
        // Cleared before the second launch, so only the RemoveAds flag saved by the first start
        // can hide the next start's banner.
        BillingClient.setPurchased("remove_ads", false);
        KannadaBibleActivity next = launch();
        assertEquals(View.GONE, next.findViewById(R.id.adView).getVisibility());
        assertFalse(next.isAdsEnabled());
    }
}
