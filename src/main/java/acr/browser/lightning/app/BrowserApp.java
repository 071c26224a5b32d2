package acr.browser.lightning.app;

import acr.browser.lightning.download.DownloadItem;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.michaldabski.scanner.FileCategorizer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the files found at the current download url and the file list that
 * the file manager hands to the screen showing one category.
 */
public class BrowserApp extends Application {

    private final Map<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    private List<DownloadItem> downloadList;
    private String currentDownloadUrl;
    private List<File> files;

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, new Tracker());
        }
        return mTrackers.get(trackerId);
    }

    public List<DownloadItem> getDownloadList() {
        return downloadList;
    }

    public String getCurrentDownloadUrl() {
        return currentDownloadUrl;
    }

    public void setDownloadList(String url, List<DownloadItem> items) {
        currentDownloadUrl = url;
        downloadList = items;
    }

    /**
     * True when a lookup is asked for the given url.
     */
    public boolean isDownloading(String url) {
        return url != null && url.length() != 0;
    }

    public void setFileList(List<File> files) {
        this.files = files;
    }

    public List<File> getFiles() {
        return files;
    }

    /** The category of the held files, as FileCategorizer names it. */
    public String getFileType() {
        return files == null || files.isEmpty() ? null : FileCategorizer.getCategory(files.get(0));
    }
}
