/*
 * Drives the download hub screens under Robolectric against a local TestServer:
 * DownloadableActivity for a page or file url, and DownloadProviderActivity for a list stored in
 * BrowserApp. Each hub case builds an activity with a url extra. It then polls, idling the main
 * looper, until background lookups fill the list, and checks rows through the adapter's own
 * getView. Queued downloads are checked by querying the DownloadController store, and opened
 * screens through the record of started activities.
 */
package acr.browser.lightning.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acr.browser.lightning.app.BrowserApp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallemex.providers.DownloadController;
import com.jallemex.providers.DownloadQuery;
import com.jallemex.providers.downloads.ui.DownloadList;
import com.suparrow.arrowbrowser.R;
import com.suparrow.arrowbrowser.ShadowNativeAd;
import com.suparrow.arrowbrowser.TestServer;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadHubTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        ShadowNativeAd.withoutPlayServices();
        // These three block counts drive the storage text and progress bar checked in the first
        // case.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        // The page has one file link, one image, a php link and a javascript url; the served
        // bodies are 2048, 100 and 3000 bytes.
        server = new TestServer()
                .page("/p/index.html", "<a href=\"a.zip\">a</a> <img src='/img/b.png'>"
                        + " <a href=\"next.php\">n</a> <a href=\"javascript:go()\">j</a>")
                .serve("/p/a.zip", "application/zip", TestServer.bytes(2048))
                .serve("/img/b.png", "image/png", TestServer.bytes(100))
                .serve("/f/report.pdf", "application/pdf", TestServer.bytes(3000));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void hubShowsTabsStorageAndThePagesFiles() throws Exception {
        DownloadableActivity hub = hub(server.url("/p/index.html"));
        assertEquals("Downloads", hub.getTitle());
        // The tab strip's first child holds the tabs, three of them.
        assertEquals(3, ((android.view.ViewGroup) hub.mTabs.getChildAt(0)).getChildCount());
        // 250 available blocks show as 1000.0 KB and 1000 blocks as 3.9 MB, which fits a 4096-byte
        // block: 1,024,000 and 4,096,000 bytes.
        assertEquals("Available: 1000.0 KB/Total: 3.9 MB", hub.mFreeSpaceText.getText().toString());
        // 750 of the 1000 blocks are in use, hence 75.
        assertEquals(75, hub.mFreeSpaceProgress.getProgress());
        final ListView list = (ListView) hub.findViewById(R.id.list);
        // Waits for the second row's size of 100 bytes to be filled in before reading the rows.
        waitFor(() -> size(list, 1) == 100);
        // Of the page's four references, only the zip link and the image are listed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(server.url("/p/a.zip"), row(list, 0, R.id.text_url));
        // 2048 bytes / 1024 = 2.0.
        assertEquals("2.0 KB", row(list, 0, R.id.text_size));
        assertEquals("b.png", row(list, 1, R.id.text_name));
    }

    @Test
    public void aFilesUrlListsThatFile() throws Exception {
        final ListView list = (ListView) hub(server.url("/f/report.pdf")).findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("report.pdf", row(list, 0, R.id.text_name));
        // 3000 bytes / 1024 is about 2.93, shown as 2.9 KB.
        assertEquals("2.9 KB", row(list, 0, R.id.text_size));
    }

    @Test
    public void missingOrUnreachableUrlSaysNothingFound() throws Exception {
        // A closed server gives a url that cannot be reached; a missing path on the live server
        // gives the other failure.
        TestServer gone = new TestServer();
        gone.close();
        for (String url : Arrays.asList(server.url("/nothing.zip"), gone.url("/a.zip"))) {
            final TextView status = (TextView) hub(url).findViewById(R.id.text_status);
            waitFor(() -> status.getVisibility() == View.VISIBLE
                    && status.getText().toString().equals("No file found at this address"));
        }
    }

    @Test
    public void sameUrlAgainMakesNoNewRequest() throws Exception {
        final ListView first = (ListView) hub(server.url("/p/index.html")).findViewById(R.id.list);
        waitFor(() -> size(first, 1) == 100);
        ListView again = (ListView) hub(server.url("/p/index.html")).findViewById(R.id.list);
        // The pause gives any extra request time to reach the server before the hit counts are
        // read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, again.getAdapter().getCount());
        // One hit each shows that the second hub reused the list stored for that url.
        assertEquals(1, server.hits("/p/index.html"));
        assertEquals(1, server.hits("/p/a.zip"));
    }

    @Test
    public void rowDownloadQueuesTheFile() throws Exception {
        DownloadableActivity hub = hub(server.url("/f/report.pdf"));
        final ListView list = (ListView) hub.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // Clicking the button of an adapter-built row runs its download listener directly.
        list.getAdapter().getView(0, null, list).findViewById(R.id.button_download).performClick();
        assertQueued(hub, server.url("/f/report.pdf"), "report.pdf");
    }

    @Test
    public void itemsScreenQueuesAndOpensTheListAlsoOnNotificationTap() throws Exception {
        ((BrowserApp) RuntimeEnvironment.getApplication()).setDownloadList("http://page",
                Arrays.asList(new DownloadItem("report.pdf", server.url("/f/report.pdf"), 3000)));
        // The screen reads the list stored under the same key it receives as its url extra.
        DownloadProviderActivity items = Robolectric.buildActivity(DownloadProviderActivity.class,
                new Intent().putExtra("url", "http://page")).setup().get();
        assertEquals(1, items.mList.getAdapter().getCount());
        items.mList.getAdapter().getView(0, null, items.mList).findViewById(R.id.button_download).performClick();
        assertQueued(items, server.url("/f/report.pdf"), "report.pdf");
        // getNextStartedActivity consumes the entry, so the later check needs a second start.
        assertOpened(items, DownloadList.class);
        // The same action that the download notification's content intent carries in
        // DownloadEngineTest.
        items.sendBroadcast(new Intent("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(items, DownloadList.class);
    }

    @Test
    @Config(shadows = ShadowNativeAd.class)
    public void adAreasFillWhenTheAdLoads() throws Exception {
        DownloadableActivity hub = hub(server.url("/f/report.pdf"));
        assertEquals(View.VISIBLE, hub.mAdLayout.getVisibility());
        assertEquals("Ad title", hub.mAdTitleText.getText().toString());
        // The shadow records the view the ad was registered with, and it must be the ad layout.
        assertEquals(hub.mAdLayout, ((ShadowNativeAd) Shadow.extract(hub.adView)).registeredView);
        DownloadProviderActivity items = Robolectric.buildActivity(DownloadProviderActivity.class,
                new Intent().putExtra("url", "http://page")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, items.mAdLayout.getVisibility());
        assertEquals("Install", items.mAdButton.getText().toString());
    }

    @Test
    public void itemsScreenWithoutUrlCloses() {
        // Without a url extra the screen finishes itself during setup.
        Activity items = Robolectric.buildActivity(DownloadProviderActivity.class).setup().destroy().get();
        assertTrue(items.isFinishing());
    }

    private static DownloadableActivity hub(String url) {
        return Robolectric.buildActivity(DownloadableActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    private static long size(ListView list, int position) {
        // -2 stands for "no such row yet", apart from any size, so a wait for a real size cannot
        // pass early.
        return list.getAdapter() == null || list.getAdapter().getCount() <= position
                ? -2 : ((DownloadItem) list.getAdapter().getItem(position)).getSize();
    }

    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertQueued(Activity activity, String url, String title) {
        Cursor c = new DownloadController(activity.getContentResolver(), activity.getPackageName())
                .query(new DownloadQuery());
        // Only the first row is checked, so each case relies on a fresh store.
        assertTrue(c.moveToFirst());
        assertEquals(url, c.getString(c.getColumnIndexOrThrow("uri")));
        assertEquals(title, c.getString(c.getColumnIndexOrThrow("title")));
        c.close();
    }

    private static void assertOpened(Activity activity, Class<?> screen) {
        // Compares the class name of the started intent's component.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 s; idling the main looper runs the work that
        // background threads post back.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails with the condition still false.
        assertTrue(condition.call());
    }
}
