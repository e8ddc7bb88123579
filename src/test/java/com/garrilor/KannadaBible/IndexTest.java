/*
 * Opens the index activity from the intent that the drawer's index entry starts, then checks both
 * of its tabs. Robolectric only records a started activity, so the test builds it itself from that
 * intent, and idle lets the tab fragments load. assertListsTheBooks finds a tab's fragment by its
 * tag and checks its list: four books, the first one's text in the font encoding and in the app's
 * typeface.
 */
package com.garrilor.KannadaBible;

import static com.garrilor.KannadaBible.StartApp.idle;
import static com.garrilor.KannadaBible.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.index.IndexFragmentActivity;
import com.altalor.booklibrary.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The index, two tabs listing the books. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    static void assertListsTheBooks(IndexFragmentActivity index, String tab) {
        ListView books = index.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.chapters_list);
        assertEquals(4, books.getCount());
        TextView first = (TextView) books.getAdapter().getView(0, null, books);
        // The expected name starts with a space and goes through toASCII, so the row shows the
        // font's glyph codes rather than Unicode.
        assertEquals(Utility.toASCII(index, " ಆದಿಕಾಂಡ"), first.getText().toString());
        assertEquals(Utility.getFont(index), first.getTypeface());
    }

    @Test
    public void indexOpensWithTwoTabsOfBooksAndTheBanner() {
        KannadaBibleActivity a = launch();
        DrawerTest.choose(a, 2);
        IndexFragmentActivity index = Robolectric.buildActivity(IndexFragmentActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        idle();
        TabHost tabs = index.findViewById(android.R.id.tabhost);
        assertEquals("Songs", shadowOf(tabs).getSpecByTag("Songs").getTag());
        // Albums is the tab shown first; setCurrentTab(1) below moves to Songs, so Songs is the
        // tab at index 1.
        assertEquals("Albums", tabs.getCurrentTabTag());
        assertListsTheBooks(index, "Albums");
        tabs.setCurrentTab(1);
        idle();
        assertEquals("Songs", tabs.getCurrentTabTag());
        assertListsTheBooks(index, "Songs");
        assertEquals(View.VISIBLE, index.findViewById(R.id.adView).getVisibility());
    }
}
