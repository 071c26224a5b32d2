package acr.browser.lightning.download;

import java.util.List;

/**
 * Told, on the UI thread, which files a url offers; the list is empty when none was found.
 */
public interface DownloadInfoCallback {
    void onDownloadInfo(String url, List<DownloadItem> items);
}
