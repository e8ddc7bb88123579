/*
 * Exercises the Go To dialog, opened from the drawer and from the action bar heading. pick selects
 * a spinner item after a touch-down. goTo picks book, chapter and verse, each counted from 1, in
 * that order, then presses load. assertOpenedAt checks the heading, the first verse and the
 * selected row through ReaderTest. The book is picked first because a new book resets the chapter
 * and verse lists, as the last test shows.
 */
package com.garrilor.KannadaBible;

import static com.garrilor.KannadaBible.StartApp.idle;
import static com.garrilor.KannadaBible.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.utils.VerseRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Go To dialog, from the drawer and from the heading. */
@RunWith(RobolectricTestRunner.class)
public class GoToTest {

    static Spinner spinner(Dialog d, int id) {
        return d.findViewById(id);
    }

    /** A user's pick: a touch on the spinner, then the item. */
    static void pick(Spinner s, int position) {
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        s.setSelection(position);
        // idle runs the selection's callbacks, so spinners that depend on this one are refilled
        // before the next pick reads them.
        idle();
    }

    static void goTo(Dialog d, int book, int chapter, int verse) {
        // Spinner positions count from 0, so book 2, chapter 2, verse 3 become positions 1, 1 and
        // 2.
        pick(spinner(d, R.id.chapters), book - 1);
        pick(spinner(d, R.id.lessons), chapter - 1);
        pick(spinner(d, R.id.verses), verse - 1);
        d.findViewById(R.id.loadChapter).performClick();
        idle();
    }

    static void assertOpenedAt(KannadaBibleActivity a, String book, int chapter, String firstVerse, int verse) {
        ReaderTest.assertAt(a, book, chapter);
        ListView lv = ReaderTest.verses(a);
        // The list has a header at position 0, so verse n sits at position n and the selected
        // position is checked against the verse number itself.
        assertEquals(firstVerse, ((VerseRow) lv.getItemAtPosition(1)).getVerse());
        assertEquals(verse, lv.getSelectedItemPosition());
    }

    @Test
    public void drawerGoToShowsTheSavedPlaceAndLoadOpensTheChosenOne() {
        // Book 1, chapter 2, verse 1 is saved, so the dialog opens at book position 0 and chapter
        // position 1, and that chapter's verse list has 3 entries.
        StartApp.save(1, 2, 1);
        KannadaBibleActivity a = launch();
        DrawerTest.choose(a, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(0, spinner(d, R.id.chapters).getSelectedItemPosition());
        assertEquals(1, spinner(d, R.id.lessons).getSelectedItemPosition());
        assertEquals(3, spinner(d, R.id.verses).getCount());
        goTo(d, 2, 2, 3);
        assertOpenedAt(a, "ವಿಮೋಚನಕಾಂಡ", 2, "ಅವರು ಒಂದು ಹಳೆಯ ಬಾವಿಯನ್ನು ಕಂಡರು.", 3);
        // Loading a place writes exactly one history entry.
        assertEquals(1, ReaderTest.historyCount(a));
        // A fresh launch reopens the loaded place, so Load also saves it as the place to start
        // from.
        assertOpenedAt(launch(), "ವಿಮೋಚನಕಾಂಡ", 2, "ಅವರು ಒಂದು ಹಳೆಯ ಬಾವಿಯನ್ನು ಕಂಡರು.", 3);
    }

    @Test
    public void headingTapOpensGoToAndLoadOpensAndSavesTheChosenPlace() {
        KannadaBibleActivity a = launch();
        a.getSupportActionBar().getCustomView().findViewById(R.id.heading).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        goTo(d, 3, 2, 4);
        assertOpenedAt(a, "ಮತ್ತಾಯ", 2, "ಶಿಷ್ಯರು ದೋಣಿಯಲ್ಲಿ ಸಮುದ್ರಕ್ಕೆ ಹೋದರು.", 4);
        assertEquals(1, ReaderTest.historyCount(a));
        // Entry 0 rebuilds the reader, which opens on the saved place: the one just loaded.
        DrawerTest.choose(a, 0);
        assertOpenedAt(a, "ಮತ್ತಾಯ", 2, "ಶಿಷ್ಯರು ದೋಣಿಯಲ್ಲಿ ಸಮುದ್ರಕ್ಕೆ ಹೋದರು.", 4);
    }

    @Test
    public void pickingAnotherBookResetsTheChapterAndVerseLists() {
        KannadaBibleActivity a = launch();
        DrawerTest.choose(a, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(3, spinner(d, R.id.lessons).getCount());
        // Position 3 is the fourth book, whose chapter list has 2 entries where the first book's
        // had 3, and the chapter selection goes back to the first.
        pick(spinner(d, R.id.chapters), 3);
        assertEquals(2, spinner(d, R.id.lessons).getCount());
        assertEquals(0, spinner(d, R.id.lessons).getSelectedItemPosition());
        assertEquals(3, spinner(d, R.id.verses).getCount());
    }
}
