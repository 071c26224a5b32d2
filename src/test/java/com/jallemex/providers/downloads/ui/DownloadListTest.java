/*
 * Fills the downloads store with seven rows spread over three days, then drives two views of it
 * through Robolectric: the hub's downloads page and the DownloadList screen. It checks what they
 * show and what their taps, buttons and checkboxes write back. Rows go in through the content
 * resolver, and their dates are then rewritten in the database file before every test. The helpers
 * find a row view by its title text, tap it and return the newest alert dialog. Each step that
 * changes the store is followed by settle(), so callbacks posted to the main thread run before the
 * next check.
 */
package com.jallemex.providers.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.lightning.download.DownloadableActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.suparrow.arrowbrowser.R;
import com.suparrow.arrowbrowser.ShadowNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** The downloads page (DownloadListFragment) and the DownloadList screen over the same store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DownloadListTest {
    /**
     * The one URI that add(), status() and the store-wide delete use, so both views are checked
     * against exactly the rows written here.
     */
    private static final Uri STORE = Uri.parse("content://com.suparrow.arrowbrowser.downloads/downloads");
    /**
     * One day in milliseconds (24 × 3600 × 1000 = 86,400,000), used to push rows back one and four
     * days.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private File file;

    /**
     * Runs before every test, so each test starts with the seven rows and done.txt in place.
     */
    @Before
    public void fill() throws Exception {
        ShadowNativeAd.withoutPlayServices();
        // Only done.txt is created, while every row's local_uri names title.txt in this same
        // folder; the "done" row therefore points at a real file and "missing" (missing.txt) at
        // none.
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "done.txt");
        file.getParentFile().mkdirs();
        file.createNewFile();
        long now = System.currentTimeMillis();
        // Today: five rows; yesterday and four days ago: one each.
        add("running", 2, now);
        // The rows for today differ by one millisecond each, so each gets its own timestamp.
        add("paused", 4, now - 1);
        add("failed", 16, now - 2);
        add("done", 8, now - 3);
        add("missing", 8, now - 4);
        add("old", 8, now - DAY);
        add("older", 16, now - 4 * DAY);
    }

    private void add(String title, int status, long time) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("status", status);
        // Finished rows are empty files: a size of 0 must still bind.
        values.put("total_size", status == 8 ? 0 : -1);
        // The file name comes from the title: "missing" gives Download/missing.txt, which fill()
        // never creates.
        values.put("local_uri", Uri.fromFile(new File(file.getParent(), title + ".txt")).toString());
        // insert() returns the new row's URI, and parseId takes its trailing id for the UPDATE
        // below.
        long id = ContentUris.parseId(resolver.insert(STORE, values));
        // The store stamps rows with the current time: set the date behind its back.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("downloads.db").getPath(), null, 0);
        // The bound id limits the UPDATE to the row just inserted; without it every row would keep
        // today's stamp and all would fall into one date group.
        db.execSQL("UPDATE downloads SET last_modified_timestamp = ? WHERE _id = ?", new Object[]{time, id});
        db.close();
    }

    private int status(String title) {
        Cursor c = resolver.query(STORE, null, "title = ?", new String[]{title}, null);
        // A title with no row gives 0, so the tests read a status of 0 as "the row is gone".
        int status = c.moveToFirst() ? c.getInt(c.getColumnIndex("status")) : 0;
        c.close();
        return status;
    }

    private static void settle() {
        // Runs every task queued on the main looper; without it the views could still show the
        // state from before the last change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hub turned to its downloads page. */
    private static Activity page() {
        // Gives the external storage path fixed StatFs numbers (100 blocks, 50 free, 50
        // available), so StatFs calls made during the hub's setup return these values.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 50);
        Activity hub = Robolectric.setupActivity(DownloadableActivity.class);
        ((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(1);
        // Settles after turning the pager, so the page's first load has run before any check.
        settle();
        return hub;
    }

    private static Activity screen() {
        // The same rows seen through the standalone screen; settle() lets its first load and any
        // posted ad callback finish.
        Activity screen = Robolectric.setupActivity(DownloadList.class);
        settle();
        return screen;
    }

    private static ExpandableListView list(Activity a) {
        // The hub page and the screen both use this id for their date-grouped list, which is what
        // lets the tests loop over both.
        return (ExpandableListView) a.findViewById(R.id.date_ordered_list);
    }

    private static View row(Activity a, String title) {
        // Only laid-out rows are children of the list, so a row in a collapsed group is never
        // found; the h1000dp qualifier on the class gives a tall screen so the open group's rows
        // are laid out.
        for (int i = 0; i < list(a).getChildCount(); i++) {
            // Group header views have no title view, and the null check skips them.
            TextView text = (TextView) list(a).getChildAt(i).findViewById(R.id.download_title);
            if (text != null && text.getText().toString().equals(title)) {
                return list(a).getChildAt(i);
            }
        }
        // null means no laid-out row has that title; tests use this to show that a row is hidden
        // or deleted.
        return null;
    }

    private static AlertDialog tap(Activity a, String title) {
        View row = row(a, title);
        // The flat position counts group headers too, and performItemClick needs it together with
        // the matching id.
        int position = list(a).getPositionForView(row);
        list(a).performItemClick(row, position, list(a).getItemIdAtPosition(position));
        // This is the newest dialog shown so far, which may be an older one if the tap showed
        // none; callers expecting an intent ignore it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Settles after the click so work the button posted to the main thread has run before the
        // caller checks the store.
        settle();
    }

    @Test
    @Config(shadows = ShadowNativeAd.class)
    public void showsDateGroupsWithFirstOpen() {
        // Both views run the same checks on the same rows: today (five rows), yesterday ("old")
        // and four days ago ("older") make three groups, and only the first is open.
        for (Activity a : new Activity[]{page(), screen()}) {
            ExpandableListView list = list(a);
            assertEquals(3, list.getExpandableListAdapter().getGroupCount());
            assertEquals(5, list.getExpandableListAdapter().getChildrenCount(0));
            assertTrue(list.isGroupExpanded(0));
            assertFalse(list.isGroupExpanded(1));
            // "old" is in the collapsed second group, so no view exists for it.
            assertNull(row(a, "old"));
        }
        // The screen's ad area fills once the ad has loaded.
        Activity screen = screen();
        // ShadowNativeAd, enabled for this test only, posts onAdLoaded to the main looper;
        // screen() has already settled it, so the ad texts are set.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_layout).getVisibility());
        assertEquals("Ad title", ((TextView) screen.findViewById(R.id.ad_title)).getText().toString());
    }

    @Test
    public void rowTapDialogActsOnThatDownload() {
        // On the hub page the "running" row (status 2) opens an "In progress" dialog, and its
        // positive button sets status 4, the value the "paused" row was given.
        AlertDialog dialog = tap(page(), "running");
        assertEquals("In progress", shadowOf(dialog).getTitle().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, status("running"));

        // A new screen reads the store as the page left it, so its "running" row now holds 4: 2 →
        // 4 → removed by the negative button below.
        Activity screen = screen();
        press(tap(screen, "paused"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, status("paused"));
        press(tap(screen, "running"), AlertDialog.BUTTON_NEGATIVE);
        // This 0 comes from status() finding no row.
        assertEquals(0, status("running"));
        dialog = tap(screen, "failed");
        // The status-16 row's dialog gives the failure text, and its negative button removes the
        // row just as for "running".
        assertEquals("The download did not finish.", shadowOf(dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, status("failed"));
    }

    @Test
    public void tickedRowsAreDeletedFromTheFooter() {
        // The page and the screen delete different pairs, since "running" and "paused" are gone
        // from the store after the first call.
        tickAndDelete(page(), "running", "paused");
        tickAndDelete(screen(), "done", "failed");
    }

    private void tickAndDelete(Activity a, String first, String second) {
        // Ticking a checkbox selects its row, and any selection brings up the footer menu.
        row(a, first).findViewById(R.id.download_checkbox).performClick();
        row(a, second).findViewById(R.id.download_checkbox).performClick();
        View footer = a.findViewById(R.id.selection_menu);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The footer's delete acts on the ticked rows; settle() lets the list drop them and hide
        // the footer.
        a.findViewById(R.id.selection_delete).performClick();
        settle();
        assertEquals(View.GONE, footer.getVisibility());
        // status() gives 0 for a missing title, and every seeded status is positive, so a sum of 0
        // means both rows are gone.
        assertEquals(0, status(first) + status(second));
        assertNull(row(a, first));
        assertNull(row(a, second));
    }

    @Test
    public void finishedRowOpensItsFileOrSaysItIsMissing() {
        for (Activity a : new Activity[]{page(), screen()}) {
            // done.txt exists, so tapping the "done" row starts a VIEW activity for that file
            // instead of showing a dialog.
            tap(a, "done");
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.fromFile(file), view.getData());
            // missing.txt was never created, so a row of the same status gives the "can't be
            // found" dialog instead.
            AlertDialog dialog = tap(a, "missing");
            assertEquals("The downloaded file can't be found.", shadowOf(dialog).getMessage().toString());
        }
    }

    @Test
    public void storeChangesShowWithoutReopening() {
        // Both views stay open while the store changes underneath them, which checks that they
        // follow the store rather than reading it once.
        Activity[] both = {page(), screen()};
        // add() writes through the resolver and then into the database file; settle() delivers the
        // change to both views.
        add("new", 2, System.currentTimeMillis());
        settle();
        for (Activity a : both) {
            assertNotNull(row(a, "new"));
        }
        // A null selection deletes every row, leaving both views with nothing to list.
        resolver.delete(STORE, null, null);
        settle();
        for (Activity a : both) {
            // With no rows, each view hides its list and shows its empty view.
            assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
            assertEquals(View.GONE, list(a).getVisibility());
        }
    }
}
