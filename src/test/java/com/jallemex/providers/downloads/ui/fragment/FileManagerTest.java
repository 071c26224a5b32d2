/*
 * Builds a fixed tree of sized files under Robolectric's external storage, opens the hub on its
 * file manager page and waits for the scan. It then checks the count and byte sum shown for each
 * category. The page's toggle switches the scan between the Download folder and the storage root.
 * The category and SD card tiles each start an activity, whose recorded intent the test replays
 * into ManageTypeFileActivity or FolderActivity. awaitScan() follows each action that starts a
 * scan, because the progress view only hides after real time has passed.
 */
package com.jallemex.providers.downloads.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.lightning.download.DownloadableActivity;
import acr.browser.lightning.download.ManageTypeFileActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.michaldabski.filemanager.folders.FolderActivity;
import com.suparrow.arrowbrowser.R;
import com.suparrow.arrowbrowser.ShadowNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private File root;
    private File download;
    /**
     * The hub, kept so openTile() and the SD card test can read the intents it started.
     */
    private Activity activity;
    /**
     * The top view of the hub's window; every page lookup searches from here.
     */
    private View page;

    /**
     * Runs before each test, so every test sees the same ten files; emptyCategoryOpensEmptyGrid
     * deletes one only after this has run.
     */
    @Before
    public void setUp() throws Exception {
        ShadowNativeAd.withoutPlayServices();
        root = Environment.getExternalStorageDirectory();
        // As on a device, Download lies in the storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Sizes give each category a distinct total: apk 1024 B, zip and rar 10 + 20 = 30 B, mp4
        // 1536 B, mp3 5 B, png 7 B, pdf 3 B; notes.xyz is in none of the totals checked here.
        write(download, "app.apk", 1024);
        write(download, "a.zip", 10);
        write(download, "sub/b.rar", 20);
        write(download, "sub/movie.mp4", 1536);
        write(download, "song.mp3", 5);
        write(download, "pic.png", 7);
        write(download, "doc.pdf", 3);
        write(download, "notes.xyz", 9);
        // Two files outside Download, seen only by the root scan: tune.ogg adds to the music total
        // and top.pdf to the documents total.
        write(root, "Music/tune.ogg", 1000);
        write(root, "top.pdf", 4);
    }

    /**
     * Writes size zero bytes, making missing parent folders such as sub and Music first.
     */
    private static void write(File folder, String name, int size) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    private void openPage() throws Exception {
        // The hub turned to its file manager page.
        ShadowStatFs.registerStats(root, 100, 50, 50);
        activity = Robolectric.setupActivity(DownloadableActivity.class);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        page = activity.findViewById(R.id.text_scan_in).getRootView();
        awaitScan();
    }

    private void awaitScan() throws Exception {
        View progress = page.findViewById(R.id.progress_loading);
        // At most 500 passes with a 10 ms sleep, about 5 seconds; each pass runs the main looper
        // so results posted there can land and hide the progress view.
        for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the scan has not finished within that time.
        assertEquals(View.GONE, progress.getVisibility());
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Activity openTile(int id) {
        page.findViewById(id).performClick();
        // The click only records the intent, and building ManageTypeFileActivity from it replays
        // what the system would start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ManageTypeFileActivity.class, intent).setup().get();
    }

    @Test
    public void showsCountAndSizeOfEachCategoryInDownload() throws Exception {
        openPage();
        assertEquals("/Download", text(R.id.text_scan_in));
        assertEquals("1 (1.0 KB)", text(R.id.text_apk));
        // a.zip (10 B) and sub/b.rar (20 B) share one tile, and the file inside sub counts too, so
        // the tile reads 2 files and 30 B.
        assertEquals("2 (30 B)", text(R.id.text_rar));
        // 1536 B shows as 1.5 KB, that is 1536 / 1024.
        assertEquals("1 (1.5 KB)", text(R.id.text_video));
        assertEquals("1 (5 B)", text(R.id.text_music));
        assertEquals("1 (7 B)", text(R.id.text_images));
        assertEquals("1 (3 B)", text(R.id.text_documents));
    }

    @Test
    public void toggleRescansStorageRoot() throws Exception {
        openPage();
        page.findViewById(R.id.text_action_scan).performClick();
        assertEquals("Change to Download", text(R.id.text_action_scan));
        // The label switches at once, before the new scan ends; awaitScan() then waits for the
        // totals.
        assertEquals("/sdcard", text(R.id.text_scan_in));
        awaitScan();
        // The root scan adds Music/tune.ogg to song.mp3 (5 + 1000 = 1005 B over 2 files) and
        // top.pdf to doc.pdf (3 + 4 = 7 B).
        assertEquals("2 (1005 B)", text(R.id.text_music));
        assertEquals("2 (7 B)", text(R.id.text_documents));
        // Toggling back rescans Download, so the music tile returns to the single 5 B file.
        page.findViewById(R.id.text_action_scan).performClick();
        assertEquals("Change to SD Card", text(R.id.text_action_scan));
        awaitScan();
        assertEquals("1 (5 B)", text(R.id.text_music));
    }

    @Test
    public void categoryOpensGridOfItsFiles() throws Exception {
        openPage();
        Activity grid = openTile(R.id.layout_rar);
        assertEquals("Compress", grid.getTitle());
        GridView view = (GridView) grid.findViewById(android.R.id.list);
        assertEquals(2, view.getCount());
        // The two files are compared as sets, so their order in the grid is not checked.
        assertEquals(new HashSet<Object>(Arrays.asList(new File(download, "a.zip"), new File(download, "sub/b.rar"))),
                new HashSet<Object>(Arrays.asList(view.getItemAtPosition(0), view.getItemAtPosition(1))));
    }

    @Test
    public void fileTapOffersToOpenItWithItsType() throws Exception {
        openPage();
        Activity grid = openTile(R.id.layout_video);
        GridView view = (GridView) grid.findViewById(android.R.id.list);
        // The video tile holds only sub/movie.mp4, so child 0 is that file.
        view.getChildAt(0).performClick();
        // The grid wraps its VIEW intent in a chooser, and the inner intent carries the file's
        // type and URI.
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/mp4", open.getType());
        assertEquals(Uri.fromFile(new File(download, "sub/movie.mp4")), open.getData());
    }

    @Test
    public void emptyCategoryOpensEmptyGrid() throws Exception {
        // Deleted before openPage(), so the first scan never sees an apk.
        new File(download, "app.apk").delete();
        openPage();
        assertEquals("0 (0 B)", text(R.id.text_apk));
        Activity grid = openTile(R.id.layout_apk);
        assertEquals(0, ((GridView) grid.findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void sdCardListsRootOpensFolderAndGoesBack() throws Exception {
        openPage();
        page.findViewById(R.id.layout_sd_card).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // FolderActivity opens at the storage root, built here from the recorded intent.
        FolderActivity folders = Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
        ListView list = folders.getListView();
        assertEquals("Download", list.getItemAtPosition(0));
        // The root holds Download, Music and top.pdf; FolderActivity sorts by path, so Download
        // comes first.
        assertEquals(3, list.getCount());
        shadowOf(list).performItemClick(0);
        // Download holds seven entries, which sort as a.zip, app.apk, doc.pdf, notes.xyz, pic.png,
        // song.mp3, sub, so position 2 is doc.pdf.
        assertEquals(7, list.getCount());
        shadowOf(list).performItemClick(2);
        assertEquals("application/pdf",
                shadowOf(folders).getNextStartedActivity().getType());
        // Back from Download reloads the root into the same ListView.
        folders.onBackPressed();
        assertEquals("Download", list.getItemAtPosition(0));
        // Back at the root falls through to the activity's own back handling, which finishes it.
        folders.onBackPressed();
        assertTrue(folders.isFinishing());
    }
}
