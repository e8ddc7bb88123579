/*
 * Robolectric tests for the preferences screen, opened as drawer entry 8, and for how its values
 * show in the reader afterwards. Helpers find a Preference row in the fragment's ListView by key
 * or title, build or click that row, and read the centre pixel of a colour swatch. Tests check
 * that each setting is listed, and that text size, keep-screen-on and a background chosen in the
 * colour dialog reach the reader. They also check that each clear entry empties only its own store
 * on OK and nothing on Cancel.
 */
package com.garrilor.KannadaBible;

import static com.garrilor.KannadaBible.StartApp.idle;
import static com.garrilor.KannadaBible.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.bookmark.BookmarkDBHelper;
import com.altalor.booklibrary.bookmark.BookmarkData;
import com.altalor.booklibrary.history.HistoryDBHelper;
import com.altalor.booklibrary.history.HistoryData;
import com.altalor.booklibrary.notes.NotesDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen and how the reader follows it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The list of whichever fragment is in frame_container, so it is the settings list only while
     * settings are shown.
     */
    static ListView list(KannadaBibleActivity a) {
        return a.getFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(android.R.id.list);
    }

    static ListView settings(KannadaBibleActivity a) {
        DrawerTest.choose(a, 8);
        return list(a);
    }

    /**
     * A linear scan that matches either key or title, where the first match wins.
     */
    static int position(KannadaBibleActivity a, CharSequence keyOrTitle) {
        ListView lv = list(a);
        for (int i = 0; i < lv.getCount(); i++) {
            Preference p = (Preference) lv.getItemAtPosition(i);
            if (keyOrTitle.equals(p.getKey()) || keyOrTitle.equals(p.getTitle())) {
                return i;
            }
        }
        // A missing entry throws, so the failure names the setting that was asked for.
        throw new AssertionError("no setting " + keyOrTitle);
    }

    static Preference pref(KannadaBibleActivity a, CharSequence keyOrTitle) {
        return (Preference) list(a).getItemAtPosition(position(a, keyOrTitle));
    }

    static View row(KannadaBibleActivity a, CharSequence keyOrTitle) {
        // Builds the row from the adapter on each call, so it shows current values instead of a
        // cached child.
        return list(a).getAdapter().getView(position(a, keyOrTitle), null, list(a));
    }

    /** A tap on the setting's row; returns the row. */
    static View click(KannadaBibleActivity a, CharSequence keyOrTitle) {
        View row = row(a, keyOrTitle);
        int i = position(a, keyOrTitle);
        // Goes through the list's item click handling as a tap would, passing the position as the
        // item id too.
        list(a).performItemClick(row, i, i);
        idle();
        return row;
    }

    /**
     * Reads the centre pixel of the row's colour image; the cast throws if the drawable is not a
     * BitmapDrawable.
     */
    static int swatch(View row) {
        Bitmap b = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.bgColorImage)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Looks up each key once, so any missing entry throws, then expects the text colour swatch to
     * be black.
     */
    @Test
    public void everySettingShowsAndColoursShowTheirSwatch() {
        KannadaBibleActivity a = launch();
        settings(a);
        for (String key : new String[]{"TextSizePref", "bgcolorPicker", "textColorPicker", "verseColorPicker",
                "keepScreenOn", "switchKeyboard", "Clear Bookmarks", "Clear History", "Clear Notes"}) {
            pref(a, key);
        }
        assertEquals(Color.BLACK, swatch(row(a, "textColorPicker")));
    }

    @Test
    public void largerTextKeepScreenOnAndAPickedBackgroundReachTheReader() {
        KannadaBibleActivity a = launch();
        // Text size of the second visible verse row, compared later to prove the size grew once
        // TextSizePref was set to 30.
        float before = ((TextView) ReaderTest.verses(a).getChildAt(1).findViewById(R.id.verseItem)).getTextSize();
        settings(a);
        ((android.preference.ListPreference) pref(a, "TextSizePref")).setValue("30");
        // Clicking the row toggles keepScreenOn, which the reader later shows through mainLayout.
        click(a, "keepScreenOn");
        View row = click(a, "bgcolorPicker");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The saturation and brightness square of the ambilwarna colour picker.
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long t = SystemClock.uptimeMillis();
        // A touch at the top right corner, x = width and y = 0, picks a colour that the check
        // below requires to differ from white.
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, square.getWidth(), 0, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // White is the fallback, so a colour that was never saved also fails the next check.
        int picked = PreferenceManager.getDefaultSharedPreferences(a).getInt("bgcolorPicker", Color.WHITE);
        assertTrue(picked != Color.WHITE);
        assertEquals(picked, swatch(row));

        // Drawer entry 0 brings back the reader, which must show larger text, keep the screen on
        // and paint its list in the picked colour.
        DrawerTest.choose(a, 0);
        ListView lv = ReaderTest.verses(a);
        assertTrue(((TextView) lv.getChildAt(1).findViewById(R.id.verseItem)).getTextSize() > before);
        assertTrue(a.findViewById(R.id.mainLayout).getKeepScreenOn());
        assertEquals(picked, ((ColorDrawable) lv.getBackground()).getColor());
    }

    /**
     * Presses one button of the latest alert dialog; used to answer the clear confirmations.
     */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * One row is seeded in each store. Cancel keeps the bookmark, and each OK empties only its own
     * store while the others keep their row.
     */
    @Test
    public void clearEntriesEmptyTheirStoreOnOkAndKeepItOnCancel() {
        KannadaBibleActivity a = launch();
        BookmarkDBHelper bookmarks = new BookmarkDBHelper(a);
        NotesDBHelper notes = new NotesDBHelper(a);
        HistoryDBHelper history = new HistoryDBHelper(a);
        bookmarks.setBookmark(new BookmarkData("v", 0, 1, 1));
        // Notes are written through setBookmark with the same BookmarkData type that bookmarks
        // use.
        notes.setBookmark(new BookmarkData("n", 0, 1, 2));
        history.setHistory(new HistoryData(0, 1, 1));
        settings(a);
        click(a, "Clear Bookmarks");
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, bookmarks.getBookmarks().getCount());
        click(a, "Clear Bookmarks");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, bookmarks.getBookmarks().getCount());
        assertEquals(1, notes.getBookmarks().getCount());
        click(a, "Clear Notes");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, notes.getBookmarks().getCount());
        assertEquals(1, history.getTotalCount());
        click(a, "Clear History");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, history.getTotalCount());
    }
}
