/*
 * Fills and reads the four stored lists. Bookmarks, notes and history are filled through the
 * reader and its verse actions, and favourites through the header star. The lists show the newest
 * entry first, so later pauses between entries to keep their order fixed. screen opens a drawer
 * entry and returns its list; header, open and deleteFirst read, open and delete rows.
 * assertReaderAt checks where an opened row lands.
 */
package com.garrilor.KannadaBible;

import static com.garrilor.KannadaBible.StartApp.idle;
import static com.garrilor.KannadaBible.StartApp.launch;
import static com.garrilor.KannadaBible.VerseActionsTest.act;
import static com.garrilor.KannadaBible.VerseActionsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.history.HistoryDBHelper;
import com.altalor.booklibrary.history.HistoryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The Bookmarks, Notes, History and Favourites screens. */
@RunWith(RobolectricTestRunner.class)
public class MarkersTest {

    /** Lets the wall clock, which stamps the stored entries, move on. */
    static void later() {
        try {
            // Five milliseconds lets two entries made in a row get different stamps; without the
            // pause, both could share a time and their listed order would not be fixed.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // An interrupted sleep is turned into a test failure rather than swallowed, since a
            // cut-short pause could leave two entries with the same stamp.
            throw new AssertionError(e);
        }
    }

    static ListView screen(KannadaBibleActivity a, int entry) {
        DrawerTest.choose(a, entry);
        // The list is looked up inside the fragment's own view, because the reader also has a
        // listView1.
        return a.getFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.listView1);
    }

    static String header(ListView lv, int position) {
        // getChildAt reads laid-out rows, so the position only works for rows on screen; the tests
        // read at most the first two.
        return ((TextView) lv.getChildAt(position).findViewById(R.id.Header)).getText().toString();
    }

    static void open(ListView lv, int position) {
        shadowOf(lv).performItemClick(position);
        idle();
    }

    static void deleteFirst(KannadaBibleActivity a, ListView lv) {
        // The long click is made by calling the listener directly on row 0, and act is then given
        // the delete item.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, lv.getItemIdAtPosition(0));
        idle();
        act(a, R.id.bookmark_delete_menu);
    }

    static void assertReaderAt(KannadaBibleActivity a, String book, int chapter, int verse) {
        ReaderTest.assertAt(a, book, chapter);
        assertEquals(verse, ReaderTest.verses(a).getSelectedItemPosition());
    }

    @Test
    public void bookmarksAreListedNewestFirstOpenAndDelete() {
        KannadaBibleActivity a = launch();
        // Verses 2 and then 4 are bookmarked, so 4 is listed first. Deleting the first row leaves
        // verse 2, and opening that row selects position 2.
        tap(a, 2);
        act(a, R.id.bookmark);
        later();
        tap(a, 4);
        act(a, R.id.bookmark);
        ListView lv = screen(a, 3);
        assertEquals(2, lv.getCount());
        assertEquals("Genesis:1:4", header(lv, 0));
        assertEquals("Genesis:1:2", header(lv, 1));
        deleteFirst(a, lv);
        assertEquals(1, lv.getCount());
        open(lv, 0);
        assertReaderAt(a, "ಆದಿಕಾಂಡ", 1, 2);
    }

    @Test
    public void emptyScreensSaySo() {
        KannadaBibleActivity a = launch();
        ListView lv = screen(a, 3);
        assertEquals(View.VISIBLE, lv.getEmptyView().getVisibility());
        assertEquals("No Bookmarks available", ((TextView) a.findViewById(R.id.list_view_no_bookmarks)).getText().toString());
        lv = screen(a, 5);
        assertEquals(View.VISIBLE, lv.getEmptyView().getVisibility());
    }

    static void note(KannadaBibleActivity a, int verse, String text) {
        tap(a, verse);
        act(a, R.id.notes);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.notesTextBox)).setText(text);
        d.findViewById(R.id.saveNotesButton).performClick();
        idle();
        tap(a, verse);
    }

    @Test
    public void notesAreListedNewestFirstOpenAndDelete() {
        // Book 3, chapter 2, with notes on verses 1 and 3; the newer note, verse 3, is listed
        // first, so deleting it leaves Matthew:2:1.
        StartApp.save(3, 2, 1);
        KannadaBibleActivity a = launch();
        note(a, 1, "boat");
        later();
        note(a, 3, "bank");
        ListView lv = screen(a, 4);
        assertEquals(2, lv.getCount());
        assertEquals("Matthew:2:3", header(lv, 0));
        assertEquals("bank", ((TextView) lv.getChildAt(0).findViewById(R.id.filteredVerse)).getText().toString());
        deleteFirst(a, lv);
        assertEquals(1, lv.getCount());
        assertEquals("Matthew:2:1", header(lv, 0));
        open(lv, 0);
        assertReaderAt(a, "ಮತ್ತಾಯ", 2, 1);
    }

    @Test
    public void historyListsThePlacesLeftNewestFirstAndOpensOne() {
        KannadaBibleActivity a = launch();
        // Each move to the next chapter records the chapter it leaves, 1 and then 2, so the newest
        // entry is Genesis:2:1 and the reader ends at chapter 3.
        shadowOf(a).clickMenuItem(R.id.menu_next);
        later();
        shadowOf(a).clickMenuItem(R.id.menu_next);
        idle();
        ListView lv = screen(a, 5);
        assertEquals(2, lv.getCount());
        assertEquals("Genesis:2:1", header(lv, 0));
        assertEquals("Genesis:1:1", header(lv, 1));
        open(lv, 1);
        ReaderTest.assertAt(a, "ಆದಿಕಾಂಡ", 1);
    }

    @Test
    public void historyDropsItsOldestPlacesPast200() {
        HistoryDBHelper history = new HistoryDBHelper(launch());
        for (int i = 1; i <= 201; i++) {
            later();
            // The first value is i / 100 and the second i % 100, so i = 201 gives 2 and 1, and i =
            // 11 gives 0 and 11. After 201 writes, 191 remain: the ten oldest, i = 1 to 10, are
            // gone. The newest left therefore has lesson id 1 and the oldest has lesson id 11.
            history.setHistory(new HistoryData(i / 100, i % 100, 1));
        }
        assertEquals(191, history.getTotalCount());
        Cursor newest = history.getHistory();
        newest.moveToFirst();
        assertEquals(1, HistoryDBHelper.extractVerse(newest).getLessonId());
        newest.moveToLast();
        assertEquals(11, HistoryDBHelper.extractVerse(newest).getLessonId());
    }

    @Test
    public void theStarTogglesTheFavouriteChapterWhichTheFavouritesScreenOpens() {
        StartApp.save(2, 2, 1);
        KannadaBibleActivity a = launch();
        ImageButton star = a.findViewById(R.id.list_header_favourite);
        star.performClick();
        // getCreatedFromResId tells which drawable the star was set from: on after the first
        // click, off after the second. Two clicks therefore leave the chapter out of favourites,
        // as the empty screen below shows.
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(android.R.drawable.btn_star_big_off, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(0, screen(a, 6).getCount());
        // Back in the reader at the saved book 2, chapter 2, the star is clicked once, so the
        // favourites list holds that one chapter.
        DrawerTest.choose(a, 0);
        a.findViewById(R.id.list_header_favourite).performClick();
        ListView lv = screen(a, 6);
        assertEquals(1, lv.getCount());
        assertEquals("Exodus:2", header(lv, 0));
        DrawerTest.choose(a, 0);
        // Two next moves, one from each book in turn, put the reader at book 3, chapter 1, away
        // from the favourite, before the favourites row opens it again.
        shadowOf(a).clickMenuItem(R.id.menu_next);
        idle();
        ReaderTest.assertAt(a, "ಮತ್ತಾಯ", 1);
        open(screen(a, 6), 0);
        ReaderTest.assertAt(a, "ವಿಮೋಚನಕಾಂಡ", 2);
    }
}
