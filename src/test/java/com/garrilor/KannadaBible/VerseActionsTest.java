/*
 * Robolectric tests for the contextual action bar that the reader shows while verses are checked.
 * tap clicks a verse by list position, menu finds the bar's ActionMenuView, act runs one of its
 * items by id, and row maps a verse position to a visible child. Tests cover share, copy and
 * select all, the English text dialog, and bookmarks. They also cover notes with their save and
 * remove buttons, and references for a verse that has them and for one that has none.
 */
package com.garrilor.KannadaBible;

import static com.garrilor.KannadaBible.StartApp.idle;
import static com.garrilor.KannadaBible.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.references.ReferencesFragment;
import com.altalor.booklibrary.utils.VerseData;
import com.altalor.booklibrary.utils.VerseRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the contextual bar does with the checked verses. */
@RunWith(RobolectricTestRunner.class)
public class VerseActionsTest {
    /**
     * Genesis 1 verses 2 and 3, as the shared and copied text expects them.
     */
    static final String V2 = "ಬೆಳಕು ಹಳ್ಳಿಯ ದಾರಿಯನ್ನು ತೋರಿಸಿತು.";
    static final String V3 = "ಹಳ್ಳಿಯ ಹತ್ತಿರ ಒಂದು ನದಿ ಹರಿಯಿತು.";

    /**
     * List position equals verse number here: tapping 2 and 3 titles the bar "2,3 selected".
     */
    static void tap(KannadaBibleActivity a, int verse) {
        shadowOf(ReaderTest.verses(a)).performItemClick(verse);
        idle();
    }

    static ActionBarContextView bar(KannadaBibleActivity a) {
        return a.findViewById(androidx.appcompat.R.id.action_context_bar);
    }

    /**
     * Returns the menu of the bar's first ActionMenuView child, or null when there is none, in
     * which case act throws.
     */
    static Menu menu(KannadaBibleActivity a) {
        ViewGroup bar = bar(a);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ActionMenuView) {
                return ((ActionMenuView) bar.getChildAt(i)).getMenu();
            }
        }
        return null;
    }

    /**
     * Runs the item's action with no flags, as if it were picked from the bar.
     */
    static void act(KannadaBibleActivity a, int item) {
        menu(a).performIdentifierAction(item, 0);
        idle();
    }

    static View row(KannadaBibleActivity a, int verse) {
        ListView lv = ReaderTest.verses(a);
        // getChildAt counts only laid-out children, so the first visible position is subtracted;
        // with first visible 1, verse 3 is child 2.
        return lv.getChildAt(verse - lv.getFirstVisiblePosition());
    }

    /**
     * Text of the first item of the primary clip; throws if nothing has been copied.
     */
    static String clipboard(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Checking verses 2 and 3 titles the bar and builds a reference header followed by numbered
     * lines. Share sends that text and copy puts the same text on the clipboard with a toast.
     * Select all then checks verses 1 to 4 and hides its own item.
     */
    @Test
    public void shareCopyAndSelectAllActOnTheCheckedVerses() {
        KannadaBibleActivity a = launch();
        tap(a, 2);
        tap(a, 3);
        assertEquals("2,3 selected", bar(a).getTitle().toString());
        String text = "Genesis(ಆದಿಕಾಂಡ) 1:2,3\n\n2." + V2 + "\n3." + V3;
        act(a, R.id.share);
        // The started activity is a chooser, so the share intent is inside its EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Both verses are tapped again so that copy acts on the same pair.
        tap(a, 2);
        tap(a, 3);
        act(a, R.id.copy);
        assertEquals(text, clipboard(a));
        assertEquals("Genesis(ಆದಿಕಾಂಡ) 1:2,3\n Copied to Clipboard.", ShadowToast.getTextOfLatestToast());
        tap(a, 1);
        act(a, R.id.selectall);
        assertEquals("1,2,3,4 selected", bar(a).getTitle().toString());
        assertFalse(menu(a).findItem(R.id.selectall).isVisible());
    }

    /**
     * The dialog labels rows by verse number, "2)" and "3)", but the shared and copied text
     * numbers them 1 and 2 by their order; close dismisses the dialog.
     */
    @Test
    public void englishVersesShowTheCheckedOnesAndShareCopyClose() {
        KannadaBibleActivity a = launch();
        tap(a, 2);
        tap(a, 3);
        act(a, R.id.eng_verse);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.eng_verses_list);
        assertEquals("2) The light showed the path of the village.", list.getItemAtPosition(0));
        assertEquals("3) A river flowed near the village.", list.getItemAtPosition(1));
        String text = "1 The light showed the path of the village.\n2 A river flowed near the village.\n";
        d.findViewById(R.id.eng_verses_dialog_share).performClick();
        assertEquals(text, ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT));
        d.findViewById(R.id.eng_verses_dialog_copy).performClick();
        assertEquals(text, clipboard(a));
        d.findViewById(R.id.eng_verses_close).performClick();
        assertFalse(d.isShowing());
    }

    /**
     * Bookmarking verse 2 shows its tag and renames the item UnBookmark for the next selection,
     * which removes the bookmark and sets the tag to GONE.
     */
    @Test
    public void bookmarkStarsTheVerseAndOffersUnbookmark() {
        KannadaBibleActivity a = launch();
        tap(a, 2);
        assertEquals("Bookmark", menu(a).findItem(R.id.bookmark).getTitle().toString());
        act(a, R.id.bookmark);
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.bookmarkTag).getVisibility());
        tap(a, 2);
        assertEquals("UnBookmark", menu(a).findItem(R.id.bookmark).getTitle().toString());
        act(a, R.id.bookmark);
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.bookmarkTag).getVisibility());
    }

    /**
     * Opens the note dialog from the note icon on the verse's row instead of from the bar.
     */
    static Dialog noteFromIcon(KannadaBibleActivity a, int verse) {
        row(a, verse).findViewById(R.id.notesTag).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Save starts disabled while the box is empty. A saved note shows the row's icon, and the icon
     * reopens the note for an edit that is saved in turn. Remove hides the icon again, and the
     * toasts name the verse each time.
     */
    @Test
    public void notesAreSavedShownReopenedUpdatedAndRemoved() {
        KannadaBibleActivity a = launch();
        tap(a, 3);
        act(a, R.id.notes);
        Dialog d = ShadowDialog.getLatestDialog();
        Button save = d.findViewById(R.id.saveNotesButton);
        assertFalse(save.isEnabled());
        ((EditText) d.findViewById(R.id.notesTextBox)).setText("river");
        save.performClick();
        idle();
        assertEquals("Note saved for verse:3", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(a, 3).findViewById(R.id.notesTag).getVisibility());

        d = noteFromIcon(a, 3);
        EditText box = d.findViewById(R.id.notesTextBox);
        assertEquals("river", box.getText().toString());
        box.setText("a river");
        d.findViewById(R.id.saveNotesButton).performClick();
        idle();
        d = noteFromIcon(a, 3);
        assertEquals("a river", ((EditText) d.findViewById(R.id.notesTextBox)).getText().toString());
        d.findViewById(R.id.removeNotesButton).performClick();
        idle();
        assertEquals("Note removed for verse:3", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(a, 3).findViewById(R.id.notesTag).getVisibility());
    }

    /**
     * Verse 2 has two references and their order is not assumed. Opening the one picked by mark
     * shows ಮಾರ್ಕ chapter 2 with position 3 checked.
     */
    @Test
    public void referencesListTheReferredVersesAndOpenOne() {
        KannadaBibleActivity a = launch();
        tap(a, 2);
        act(a, R.id.references);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.frame_container) instanceof ReferencesFragment);
        ListView refs = a.findViewById(R.id.references_list);
        assertEquals(2, refs.getCount());
        // Picks index 0 when the first row has chapter id 3, else index 1; if row 0 had chapter id
        // 5, mark would be 1.
        int mark = ((VerseData) refs.getItemAtPosition(0)).getChapterId() == 3 ? 0 : 1;
        assertEquals("ಆಗ ಮನೆಯೆಲ್ಲಾ ಬೆಳಕಾಗುತ್ತದೆ.", ((VerseData) refs.getItemAtPosition(mark)).getVerseContent());
        shadowOf(refs).performItemClick(mark);
        idle();
        ReaderTest.assertAt(a, "ಮಾರ್ಕ", 2);
        assertTrue(ReaderTest.verses(a).isItemChecked(3));
    }

    /**
     * Verse 4 has no references, so an alert names it as Genesis:1:4 and no list opens.
     */
    @Test
    public void aVerseWithoutReferencesSaysSo() {
        KannadaBibleActivity a = launch();
        tap(a, 4);
        act(a, R.id.references);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("References not available for Genesis:1:4", shadowOf(alert).getMessage().toString());
    }
}
