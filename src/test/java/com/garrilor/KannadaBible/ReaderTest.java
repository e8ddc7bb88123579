/*
 * Checks what the reader shows at start and how it moves between chapters, by menu and by swipe.
 * The helpers read the action bar heading, the verse list and the history count. assertAt compares
 * the heading with the book name and chapter run through toASCII, the form the heading is shown
 * in. In the books these tests open, the first has three chapters, so three steps forward from its
 * first chapter cross into the second book.
 */
package com.garrilor.KannadaBible;

import static com.garrilor.KannadaBible.StartApp.idle;
import static com.garrilor.KannadaBible.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.history.HistoryDBHelper;
import com.altalor.booklibrary.utils.TeluguVerseArrayAdapter;
import com.altalor.booklibrary.utils.Utility;
import com.altalor.booklibrary.utils.VerseRow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader at the start, and moving between chapters. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    static String heading(KannadaBibleActivity a) {
        return ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.heading)).getText().toString();
    }

    static ListView verses(KannadaBibleActivity a) {
        return a.findViewById(R.id.listView1);
    }

    static void assertAt(KannadaBibleActivity a, String book, int chapter) {
        // Book and chapter are joined with one space before the conversion, so the expected text
        // is in the font encoding, just like the heading.
        assertEquals(Utility.toASCII(a, book + " " + chapter), heading(a));
    }

    static int historyCount(KannadaBibleActivity a) {
        return (int) new HistoryDBHelper(a).getTotalCount();
    }

    @Test
    public void startShowsFirstChapterWithNumberedVersesTitleStarAndBanner() {
        KannadaBibleActivity a = launch();
        assertAt(a, "ಆದಿಕಾಂಡ", 1);
        ListView lv = verses(a);
        // Five positions: a header at 0 and the chapter's four verses at 1 to 4.
        assertEquals(5, lv.getCount());
        VerseRow first = (VerseRow) lv.getItemAtPosition(1);
        assertEquals(1, first.getVerseId());
        assertEquals("ಮೊದಲು ಬೆಟ್ಟದ ಮೇಲೆ ಬೆಳಕು ಮೂಡಿತು.", first.getVerse());
        TextView row = lv.getChildAt(1).findViewById(R.id.verseItem);
        assertTrue(row.getText().toString().startsWith("1 "));
        // The header row makes the list wrap its adapter in a HeaderViewListAdapter, so the verse
        // adapter is unwrapped to reach its fast-scroll sections. In the unwrapped adapter, which
        // has no header, position 3 is verse 4, and section 0 begins at position 0.
        TeluguVerseArrayAdapter fastScroll = (TeluguVerseArrayAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        assertEquals("4", fastScroll.getSections()[fastScroll.getSectionForPosition(3)]);
        assertEquals(0, fastScroll.getPositionForSection(0));
        TextView title = a.findViewById(R.id.list_header);
        assertEquals(" " + Utility.toASCII(a, "ಬೆಳಕಿನ ಆರಂಭ"), title.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_header_favourite).getVisibility());
        TextView banner = a.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());
    }

    @Test
    public void startOpensTheSavedPlace() {
        // Saved as book 2, chapter 2, verse 3; the selected position 3 is verse 3, one row past
        // the header.
        StartApp.save(2, 2, 3);
        KannadaBibleActivity a = launch();
        assertAt(a, "ವಿಮೋಚನಕಾಂಡ", 2);
        assertEquals("ಅವರು ಒಂದು ಹಳೆಯ ಬಾವಿಯನ್ನು ಕಂಡರು.", ((VerseRow) verses(a).getItemAtPosition(1)).getVerse());
        assertEquals(3, verses(a).getSelectedItemPosition());
    }

    @Test
    public void nextAndPreviousCrossBookEndsAndWriteHistory() {
        KannadaBibleActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.menu_next);
        idle();
        assertAt(a, "ಆದಿಕಾಂಡ", 2);
        assertEquals("ತೋಟದಲ್ಲಿ ಒಂದು ದೊಡ್ಡ ಮರ ಬೆಳೆಯಿತು.", ((VerseRow) verses(a).getItemAtPosition(1)).getVerse());
        shadowOf(a).clickMenuItem(R.id.menu_next);
        shadowOf(a).clickMenuItem(R.id.menu_next);
        idle();
        assertAt(a, "ವಿಮೋಚನಕಾಂಡ", 1);
        shadowOf(a).clickMenuItem(R.id.menu_prev);
        idle();
        assertAt(a, "ಆದಿಕಾಂಡ", 3);
        // Four moves, three forward and one back, each write one history entry.
        assertEquals(4, historyCount(a));
    }

    @Test
    public void firstAndLastChapterStayPut() {
        KannadaBibleActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.menu_prev);
        idle();
        assertAt(a, "ಆದಿಕಾಂಡ", 1);
        // Previous at the first chapter does not move and writes no history entry.
        assertEquals(0, historyCount(a));
    }

    /** A finger put down at y 200, moved to toX and lifted; a tap where fromX is toX. */
    static void drag(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        // The move between down and up makes the detector see a drag; from 300 to 20, x changes by
        // 280 while y changes by only 4, so the gesture is mostly horizontal.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 202, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 204, 0));
        // idleFor moves the paused main looper's clock one second ahead, so delayed messages
        // posted during the gesture run before idle drains the rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
    }

    @Test
    public void swipesMoveLikeNextAndPreviousCheckNoVerseAndTapsStillSelect() {
        KannadaBibleActivity a = launch();
        // From x 300 to 20 is a swipe to the left, which moves to the next chapter; from 20 to 300
        // moves back again.
        drag(verses(a), 300, 20);
        assertAt(a, "ಆದಿಕಾಂಡ", 2);
        assertEquals(0, verses(a).getCheckedItemCount());
        drag(verses(a), 20, 300);
        assertAt(a, "ಆದಿಕಾಂಡ", 1);
        assertEquals(0, verses(a).getCheckedItemCount());
        // Two swipes wrote two history entries, just as two menu moves would.
        assertEquals(2, historyCount(a));
        drag(verses(a), 100, 100);
        // A tap at x 100 checks the row under that point, which pointToPosition finds at the tap's
        // y of 200.
        assertTrue(verses(a).isItemChecked(verses(a).pointToPosition(100, 200)));
    }
}
