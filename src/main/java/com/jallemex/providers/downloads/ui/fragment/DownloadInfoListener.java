package com.jallemex.providers.downloads.ui.fragment;

import acr.browser.lightning.download.DownloadInfoCallback;
import acr.browser.lightning.download.DownloadItem;

import java.util.List;

final class DownloadInfoListener implements DownloadInfoCallback {
    DownloadInfoListener(FragmentDownloadable fragment) {
    }

    @Override
    public void onDownloadInfo(String url, List<DownloadItem> items) {
    }
}
