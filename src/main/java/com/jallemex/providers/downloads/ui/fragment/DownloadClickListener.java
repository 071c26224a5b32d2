/*
 * Sends the row's url and name to FragmentDownloadable.downloadFile with the adapter's fragment;
 * the item is fixed when the listener is built, so each row needs its own listener.
 */
package com.jallemex.providers.downloads.ui.fragment;

import acr.browser.lightning.download.DownloadItem;

import android.view.View;

/**
 * A row's Download button: queues the row's file.
 */
final class DownloadClickListener implements View.OnClickListener {
    private final FragmentDownloadable.ListDownloadableAdapter adapter;
    private final DownloadItem item;

    DownloadClickListener(FragmentDownloadable.ListDownloadableAdapter adapter, DownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FragmentDownloadable.downloadFile(adapter.fragment, item.getUrl(), item.getName());
    }
}
