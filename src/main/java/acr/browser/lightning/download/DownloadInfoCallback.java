package acr.browser.lightning.download;

import java.util.List;

public interface DownloadInfoCallback {
    void onDownloadInfo(String url, List<DownloadItem> items);
}
