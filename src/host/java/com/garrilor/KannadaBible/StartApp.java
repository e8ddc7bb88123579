package com.garrilor.KannadaBible;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.altalor.booklibrary.R;
import com.altalor.booklibrary.utils.AppConstants;
import com.altalor.booklibrary.utils.Utility;
import com.altalor.booklibrary.utils.VerseRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start on its host, Robolectric (not a test): the launcher's start of
 * KannadaBibleActivity (create, start, resume, visible), then the pending work, then what the
 * first screen shows. -Dbook=N -Dchapter=M starts with that place saved by an earlier session.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Set by launch and drained by idle, so idle needs a launch first; each launch replaces it.
     */
    private static PausedExecutorService background;

    @Test
    public void start() {
        String book = System.getProperty("book");
        // Without -Dbook the app starts with no saved place; a non-numeric book or chapter throws
        // NumberFormatException.
        if (book != null) {
            save(Integer.parseInt(book), Integer.parseInt(System.getProperty("chapter", "1")), 1);
        }
        KannadaBibleActivity activity = launch();
        System.out.println("Heading: " + heading(activity));
        ListView list = activity.findViewById(R.id.listView1);
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // Only verse rows are printed; position 0 of the list is its header.
            if (row instanceof VerseRow) {
                System.out.println(((VerseRow) row).getVerseId() + " " + ((VerseRow) row).getVerse());
            }
        }
    }

    /** Saves a place (book, chapter and verse from 1) as an earlier session leaves it. */
    public static void save(int book, int chapter, int verse) {
        // Book and verse are stored from 0, the chapter as given: book 2, chapter 3, verse 1 is
        // stored as 1, 3 and 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("KannadaBibleActivity", 0).edit()
                .putInt(AppConstants.CHAPTER_ID_KEY, book - 1)
                .putInt(AppConstants.LESSON_ID_KEY, chapter)
                .putInt(AppConstants.VERSE_ID_KEY, verse - 1)
                .commit();
    }

    /** Starts the app as the launcher does and runs its pending work. */
    public static KannadaBibleActivity launch() {
        background = new PausedExecutorService();
        // AsyncTasks queue here instead of running at once, so they run only when idle drains
        // them.
        ShadowPausedAsyncTask.overrideExecutor(background);
        KannadaBibleActivity activity = Robolectric.buildActivity(KannadaBibleActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the work waiting on the main thread and in the background until none is left. */
    public static void idle() {
        // Main-thread work can queue background tasks whose results post back to the main thread,
        // so both run until a pass leaves no background task.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    /** The action bar heading (book name and chapter) in the font's encoding, then in Unicode. */
    public static String heading(KannadaBibleActivity activity) {
        TextView heading = activity.getSupportActionBar().getCustomView().findViewById(R.id.heading);
        SharedPreferences place = activity.getSharedPreferences("KannadaBibleActivity", 0);
        // The saved book is read from 0 and the chapter defaults to 1, as save stores them.
        return heading.getText() + "  (" + Utility.getLessonName(activity,
                place.getInt(AppConstants.CHAPTER_ID_KEY, 0), place.getInt(AppConstants.LESSON_ID_KEY, 1)) + ")";
    }
}
