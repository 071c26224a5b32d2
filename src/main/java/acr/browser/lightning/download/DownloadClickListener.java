/*
 * Ties one DownloadItem to a view's click. The click passes the item's url and name to
 * DownloadProviderActivity.enqueueDownload with the adapter's activity, and then calls
 * openDownloadList on that same activity.
 */
package acr.browser.lightning.download;

import android.view.View;

/**
 * A row's Download button: queues the row's file, then opens the downloads list.
 */
final class DownloadClickListener implements View.OnClickListener {
    private final DownloadProviderActivity.ListDownloadableAdapter adapter;
    private final DownloadItem item;

    DownloadClickListener(DownloadProviderActivity.ListDownloadableAdapter adapter, DownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DownloadProviderActivity.enqueueDownload(adapter.activity, item.getUrl(), item.getName());
        DownloadProviderActivity.openDownloadList(adapter.activity);
    }
}
