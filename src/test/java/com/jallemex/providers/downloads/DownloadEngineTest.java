/*
 * Runs DownloadService under Robolectric against a local TestServer and checks each download with
 * the same DownloadController queries the lists make. Each case enqueues a request into Downloads
 * and starts the service with a new start id. It then waits until the service calls stopSelf with
 * that id, or only until bytes arrive when the transfer must stall midway to be paused or removed.
 * Results are read as strings from the download row and from the file in the public Downloads
 * folder.
 */
package com.jallemex.providers.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.jallemex.providers.DownloadController;
import com.jallemex.providers.DownloadQuery;
import com.jallemex.providers.DownloadRequest;
import com.suparrow.arrowbrowser.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadController controller = new DownloadController(app.getContentResolver(), app.getPackageName());
    private final TestServer server;
    /**
     * Created once per instance; each start gets a fresh id from starts.
     */
    private final ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
    private int starts;

    public DownloadEngineTest() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() {
        server.release();
        server.close();
    }

    @Test
    public void fileLandsWholeInDownloads() throws Exception {
        byte[] body = TestServer.bytes(50000);
        server.serve("/a.bin", "application/octet-stream", body);
        long id = enqueue("/a.bin", "a.bin");
        runService();
        // A complete transfer leaves this status, with total and received bytes both equal to the
        // body length.
        assertEquals("8", value(id, "status"));
        assertEquals("50000", value(id, "total_size"));
        assertEquals("50000", value(id, "bytes_so_far"));
        assertEquals("application/octet-stream", value(id, "media_type"));
        File file = new File(Uri.parse(value(id, "local_uri")).getPath());
        // The path comes from local_uri and must be the Downloads folder plus the requested name.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.bin"), file);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void notFoundFailsWithItsCode() throws Exception {
        long id = enqueue("/missing.bin", "missing.bin");
        runService();
        assertEquals("16", value(id, "status"));
        // The reason column carries the server's HTTP code, and no partial file is left.
        assertEquals("404", value(id, "reason"));
        assertFalse(downloaded("missing.bin").exists());
    }

    @Test
    public void pausedDownloadResumesToTheSameBytes() throws Exception {
        byte[] body = TestServer.bytes(100000);
        // holdAfter keeps the transfer from finishing, so the pause lands mid-download.
        server.serve("/b.bin", "application/octet-stream", body).holdAfter("/b.bin", 30000);
        long id = enqueue("/b.bin", "b.bin");
        startStalled(id);
        // The running download's notification opens through a broadcast, the one DownloadHubTest
        // sends to open the list.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertTrue(shadowOf(shown.contentIntent).isBroadcast());
        assertEquals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED",
                shadowOf(shown.contentIntent).getSavedIntent().getAction());

        controller.pause(id);
        awaitStopped();
        assertEquals("4", value(id, "status"));
        // Paused with a partial file on disk, which the resumed transfer completes.
        assertTrue(downloaded("b.bin").length() > 0);
        server.release();
        controller.resume(id);
        runService();
        assertEquals("8", value(id, "status"));
        assertArrayEquals(body, Files.readAllBytes(downloaded("b.bin").toPath()));
        // Two hits: the first transfer and the resumed one.
        assertEquals(2, server.hits("/b.bin"));
    }

    @Test
    public void removeLeavesNeitherRowNorFile() throws Exception {
        server.serve("/c.bin", "application/octet-stream", TestServer.bytes(100000)).holdAfter("/c.bin", 30000);
        long id = enqueue("/c.bin", "c.bin");
        startStalled(id);
        controller.remove(id);
        awaitStopped();
        // value returns null once the row no longer exists.
        assertEquals(null, value(id, "_id"));
        assertFalse(downloaded("c.bin").exists());
    }

    @Test
    public void existingFileIsNotOverwritten() throws Exception {
        server.serve("/d.bin", "application/octet-stream", TestServer.bytes(100));
        long id = enqueue("/d.bin", "d.bin");
        // Written after enqueue and before the service runs, so the target name is already taken.
        Files.write(downloaded("d.bin").toPath(), new byte[]{1, 2, 3});
        runService();
        assertEquals("16", value(id, "status"));
        assertEquals("1009", value(id, "reason"));
        // The three pre-written bytes are left untouched.
        assertEquals(3, downloaded("d.bin").length());
    }

    private long enqueue(String path, String name) {
        // as FragmentDownloadable.downloadFile and DownloadProviderActivity.enqueueDownload do
        DownloadRequest request = new DownloadRequest(Uri.parse(server.url(path)));
        request.setDestination(Environment.DIRECTORY_DOWNLOADS, "/" + name);
        request.setTitle(name);
        request.setDescription("Downloading");
        return controller.enqueue(request);
    }

    private void startStalled(long id) throws Exception {
        // A new start id each time, so the wait below matches only this start's stopSelf.
        service.startCommand(0, ++starts);
        // Waits only for the first bytes, leaving the service running.
        await(() -> !"0".equals(value(id, "bytes_so_far")));
    }

    private void runService() throws Exception {
        service.startCommand(0, ++starts);
        awaitStopped();
    }

    private void awaitStopped() throws Exception {
        // Done when stopSelf has been called with the latest start id.
        await(() -> shadowOf(service.get()).getStopSelfId() == starts);
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 500 polls of 20 ms; unlike DownloadHubTest.waitFor, no main looper is idled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The column of the download as the lists read it, or null when the row is gone. */
    private String value(long id, String column) {
        // try-with-resources closes the cursor on each call.
        try (Cursor c = controller.query(new DownloadQuery().withIds(new long[]{id}))) {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        }
    }

    private static File downloaded(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }
}
