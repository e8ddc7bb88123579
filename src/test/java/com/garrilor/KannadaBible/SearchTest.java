/*
 * Robolectric tests that drive the search screen the way a user would: after launch, drawer entry
 * 7 opens search, taps on the in-app KeyboardView fill the query box, and key code 10 runs the
 * query. The shared static helpers do the user's part. press finds a key by its first code and
 * taps its centre. results, row and bold read the result list and its emphasised match, and
 * chooseBooks and back stand for the book dialog and the back key. Tests check result counts and
 * headers, the scope checkboxes, the search history store, the help screen, and searching with the
 * system keyboard, which is switched on through default shared preferences.
 */
package com.garrilor.KannadaBible;

import static com.garrilor.KannadaBible.StartApp.idle;
import static com.garrilor.KannadaBible.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.altalor.booklibrary.HelpActivity;
import com.altalor.booklibrary.R;
import com.altalor.booklibrary.SearchFragment;
import com.altalor.booklibrary.search.history.SearchHistoryDBHelper;
import com.altalor.booklibrary.search.history.SearchHistoryData;
import com.altalor.booklibrary.utils.Utility;
import com.altalor.booklibrary.utils.VerseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Searching with the app's keyboard or the system one. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Key codes that, typed in this order, fill the box with Utility.toASCII of ನದಿ, as the first
     * test checks; several tests use this word because it matches two verses.
     */
    static final int[] RIVER = {3240, 3238, 3263};

    /**
     * Opens search by choosing drawer entry 7 and returns the same activity, so calls nest as
     * search(launch()).
     */
    static KannadaBibleActivity search(KannadaBibleActivity a) {
        DrawerTest.choose(a, 7);
        return a;
    }

    /** Presses the key with this code on the app's keyboard, by touch. */
    static void press(KannadaBibleActivity a, int code) {
        KeyboardView kv = a.findViewById(R.id.keyboardView);
        for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Key x and y are relative to the keyboard's content area, so padding is added to
                // reach the key's centre; a key at x 40 with width 80 and left padding 6 is
                // touched at 40 + 40 + 6 = 86.
                float x = key.x + key.width / 2f + kv.getPaddingLeft(), y = key.y + key.height / 2f + kv.getPaddingTop();
                long t = SystemClock.uptimeMillis();
                // A down and an up at the same point, 10 ms apart, make a tap that KeyboardView
                // treats as a press of the key under it.
                kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        // Reached only when no key's first code matches, so a wrong code fails the test here
        // instead of typing nothing.
        throw new AssertionError("no key " + code);
    }

    /**
     * Taps the codes one at a time through press, in the order given.
     */
    static void type(KannadaBibleActivity a, int... codes) {
        for (int code : codes) {
            press(a, code);
        }
    }

    static ListView results(KannadaBibleActivity a) {
        return a.findViewById(R.id.listView1);
    }

    static View row(ListView lv, int position) {
        // Asks the adapter for a new row view with nothing to recycle, so rows that are off screen
        // can be read and the list's own children stay untouched.
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Text of the empty-list message view, which the tests read when a search yields no rows.
     */
    static String message(KannadaBibleActivity a) {
        return ((TextView) a.findViewById(R.id.list_view_no_messages)).getText().toString();
    }

    /** The bold part of a result row's verse. */
    static String bold(ListView lv, int position) {
        Spanned verse = (Spanned) ((TextView) row(lv, position).findViewById(R.id.filteredVerse)).getText();
        StyleSpan[] bold = verse.getSpans(0, verse.length(), StyleSpan.class);
        // Only the first StyleSpan is checked; a row with no span throws here instead of returning
        // an empty string.
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        return verse.subSequence(verse.getSpanStart(bold[0]), verse.getSpanEnd(bold[0])).toString();
    }

    static EditText box(KannadaBibleActivity a) {
        return a.findViewById(R.id.editText);
    }

    /** Checks the given books in the book-list dialog, then OK. */
    static void chooseBooks(KannadaBibleActivity a, boolean... books) {
        a.findViewById(R.id.list_of_chapter_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Entry i of books sets the checkbox with id 12345 + i, so books[2] sets the third box;
        // boxes past the array's end keep their state.
        for (int i = 0; i < books.length; i++) {
            ((CheckBox) d.findViewById(12345 + i)).setChecked(books[i]);
        }
        d.findViewById(R.id.ok_list_of_chapters).performClick();
    }

    static void back(KannadaBibleActivity a) {
        // Sends both halves of a back press, down then up.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * The word matches Genesis 1:3 and Matthew 2:3, in that order, and the match is bold. Opening
     * the second row shows ಮತ್ತಾಯ chapter 2 with list position 3 checked and the drawer locked
     * shut. The first back clears that check, and the second returns to search with both results
     * still listed.
     */
    @Test
    public void aWordTypedOnTheAppKeyboardFindsItsVersesInBoldAndOpensOne() {
        KannadaBibleActivity a = search(launch());
        type(a, RIVER);
        assertEquals(Utility.toASCII(a, "ನದಿ"), box(a).getText().toString());
        // In these tests code 10 runs the search.
        press(a, 10);
        ListView lv = results(a);
        assertEquals(2, lv.getCount());
        assertEquals("Genesis:1:3", ((TextView) row(lv, 0).findViewById(R.id.Header)).getText().toString());
        assertEquals("Matthew:2:3", ((TextView) row(lv, 1).findViewById(R.id.Header)).getText().toString());
        assertEquals(Utility.toASCII(a, "ನದಿ"), bold(lv, 0));

        shadowOf(lv).performItemClick(1);
        idle();
        ReaderTest.assertAt(a, "ಮತ್ತಾಯ", 2);
        assertTrue(ReaderTest.verses(a).isItemChecked(3));
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(a.findViewById(R.id.list_slidermenu)));
        back(a);
        assertFalse(ReaderTest.verses(a).isItemChecked(3));
        back(a);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.frame_container) instanceof SearchFragment);
        assertEquals(2, results(a).getCount());
    }

    /**
     * Clearing empties the box, and a search on the empty box keeps the previous two results. The
     * history dialog then lists one past query, and tapping it puts that query back in the box for
     * another search.
     */
    @Test
    public void historyDialogRefillsTheBoxAndClearEmptiesItAndAnEmptySearchLeavesTheResults() {
        KannadaBibleActivity a = search(launch());
        type(a, RIVER);
        press(a, 10);
        a.findViewById(R.id.text_clear_button).performClick();
        assertEquals("", box(a).getText().toString());
        press(a, 10);
        assertEquals(2, results(a).getCount());
        shadowOf(a).clickMenuItem(R.id.search_menu_history);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView history = d.findViewById(R.id.listView1);
        assertEquals(1, history.getCount());
        shadowOf(history).performItemClick(0);
        assertEquals(Utility.toASCII(a, "ನದಿ"), box(a).getText().toString());
        press(a, 10);
        assertEquals(2, results(a).getCount());
    }

    @Test
    public void historyDropsItsOldestSearchesPast200() {
        KannadaBibleActivity a = search(launch());
        SearchHistoryDBHelper history = new SearchHistoryDBHelper(a);
        // Seeds 200 history rows timed a second ago and 1 ms apart, so each is older than the
        // search made next; after that one search the store holds 191 rows.
        long then = System.currentTimeMillis() - 1000;
        for (int i = 0; i < 200; i++) {
            history.setHistory(new SearchHistoryData(then + i, "ನದಿ"));
        }
        type(a, RIVER);
        press(a, 10);
        assertEquals(191, history.getTotalCount());
    }

    /**
     * With the current book box ticked, one match is found, in chapter id 0. Ticking only the
     * third book in the list moves the match to chapter id 2. Ticking none gives no rows and the
     * message asking for a choice.
     */
    @Test
    public void scopeByCurrentBookOrTheBookList() {
        KannadaBibleActivity a = search(launch());
        ((CheckBox) a.findViewById(R.id.current_chapter_check)).setChecked(true);
        type(a, RIVER);
        press(a, 10);
        assertEquals(1, results(a).getCount());
        assertEquals(0, ((VerseData) results(a).getItemAtPosition(0)).getChapterId());

        chooseBooks(a, false, false, true, false);
        press(a, 10);
        assertEquals(2, ((VerseData) results(a).getItemAtPosition(0)).getChapterId());

        chooseBooks(a, false, false, false, false);
        press(a, 10);
        assertEquals(0, results(a).getCount());
        assertEquals("Choose atleast one chapter to Search.", message(a));
    }

    /**
     * With the old testament box cleared, one match remains, in chapter id 2. Ticking the first
     * two books in the dialog sets the old testament box and clears the new one, and the next
     * search lists chapter id 0 first.
     */
    @Test
    public void testamentBoxesScopeTheSearchAndFollowTheBookList() {
        KannadaBibleActivity a = search(launch());
        CheckBox oldTestament = a.findViewById(R.id.old_testament_check), newTestament = a.findViewById(R.id.new_testament_check);
        oldTestament.setChecked(false);
        type(a, RIVER);
        press(a, 10);
        assertEquals(1, results(a).getCount());
        assertEquals(2, ((VerseData) results(a).getItemAtPosition(0)).getChapterId());

        chooseBooks(a, true, true, false, false);
        assertTrue(oldTestament.isChecked());
        assertFalse(newTestament.isChecked());
        press(a, 10);
        assertEquals(0, ((VerseData) results(a).getItemAtPosition(0)).getChapterId());
    }

    /**
     * These two keys make a word that no verse holds, so the list is empty and the not-found
     * message shows.
     */
    @Test
    public void aWordNoVerseHoldsSaysSo() {
        KannadaBibleActivity a = search(launch());
        type(a, 3221, 3222);
        press(a, 10);
        assertEquals(0, results(a).getCount());
        assertEquals("No Verses found", message(a));
    }

    /**
     * The help button starts HelpActivity by intent; its title is compared with text passed
     * through Utility.toASCII.
     */
    @Test
    public void helpButtonOpensTheHelpScreen() {
        KannadaBibleActivity a = search(launch());
        a.findViewById(R.id.help).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Robolectric records the started intent without running the activity, so a HelpActivity
        // is built and set up here to read its title.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(Utility.toASCII(help, "\u0c1f\u0c48\u0c2a\u0c3f\u0c02\u0c17\u0c4d \u0c38\u0c39\u0c3e\u0c2f\u0c02"),
                ((TextView) help.findViewById(R.id.dialog_title)).getText().toString());
    }

    /**
     * While the app keyboard is up, the first back only hides it and search stays on screen; the
     * second back leaves search for TeluguBibleFragment.
     */
    @Test
    public void backHidesTheAppKeyboardFirst() {
        KannadaBibleActivity a = search(launch());
        View keyboard = a.findViewById(R.id.keyboardView);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        back(a);
        assertEquals(View.INVISIBLE, keyboard.getVisibility());
        assertTrue(a.getFragmentManager().findFragmentById(R.id.frame_container) instanceof SearchFragment);
        back(a);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.frame_container) instanceof com.altalor.booklibrary.TeluguBibleFragment);
    }

    /**
     * Keyboard.KEYCODE_DONE hides the app keyboard without changing the box, and a click on the
     * box shows it again. The four keys typed next give a word with three matching verses.
     */
    @Test
    public void hideKeyHidesTheKeyboardAndAddsNothingToTheQuery() {
        KannadaBibleActivity a = search(launch());
        View keyboard = a.findViewById(R.id.keyboardView);
        press(a, Keyboard.KEYCODE_DONE);
        assertEquals(View.INVISIBLE, keyboard.getVisibility());
        box(a).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        type(a, 3246, 3271, 3250, 3270);
        assertEquals(Utility.toASCII(a, "ಮೇಲೆ"), box(a).getText().toString());
        press(a, 10);
        assertEquals(3, results(a).getCount());
    }

    /**
     * With switchKeyboard true, the box is filled by setText and searched through the editor's
     * done action instead of app key taps. The match is bold here too, and an empty query leaves
     * the two rows in place.
     */
    @Test
    public void withTheSystemKeyboardSettingTheBoxTakesTypedTextBoldsMatchesAndSkipsAnEmptySearch() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("switchKeyboard", true).commit();
        // The setting is committed before launch, so it is already stored when the activity
        // starts.
        KannadaBibleActivity a = search(launch());
        EditText box = box(a);
        box.setText("ನದಿ");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(2, results(a).getCount());
        assertEquals(Utility.toASCII(a, "ನದಿ"), bold(results(a), 1));
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(2, results(a).getCount());
    }
}
