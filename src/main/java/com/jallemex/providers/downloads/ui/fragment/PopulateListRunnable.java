package com.jallemex.providers.downloads.ui.fragment;

import acr.browser.lightning.download.DownloadInfoTask;
import acr.browser.lightning.download.DownloadItem;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Asks the server for the size of each listed file whose size is unknown, then refreshes the
 * list on the UI thread.
 */
final class PopulateListRunnable implements Runnable {
    private final FragmentDownloadable fragment;
    private final List<DownloadItem> items;
    private final FragmentDownloadable.ListDownloadableAdapter adapter;

    PopulateListRunnable(FragmentDownloadable fragment, List<DownloadItem> items, FragmentDownloadable.ListDownloadableAdapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        for (DownloadItem item : items) {
            if (item.getSize() < 0) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(item.getUrl()).openConnection();
                    // Only the headers are read; disconnecting drops the body.
                    if (connection.getResponseCode() < 400) {
                        item.setSize(DownloadInfoTask.contentLength(connection));
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    // the size stays unknown
                }
            }
        }
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
