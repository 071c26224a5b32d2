package com.jallemex.providers.downloads.ui.fragment;

import acr.browser.lightning.download.DownloadInfoCallback;
import acr.browser.lightning.download.DownloadItem;

import android.view.View;

import com.suparrow.arrowbrowser.R;

import java.util.List;

/**
 * Keeps the files found at a url in the application and lists them; with none, the status text
 * says so.
 */
final class DownloadInfoListener implements DownloadInfoCallback {
    private final FragmentDownloadable fragment;

    DownloadInfoListener(FragmentDownloadable fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadInfo(String url, List<DownloadItem> items) {
        fragment.browserApp.setDownloadList(url, items);
        fragment.populateList();
        if (items.isEmpty()) {
            fragment.mStatusText.setText(R.string.status_no_file_found);
            fragment.mStatusText.setVisibility(View.VISIBLE);
        }
    }
}
