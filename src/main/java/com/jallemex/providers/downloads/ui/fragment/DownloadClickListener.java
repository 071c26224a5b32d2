package com.jallemex.providers.downloads.ui.fragment;

import acr.browser.lightning.download.DownloadItem;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    DownloadClickListener(FragmentDownloadable$ListDownloadableAdapter adapter, DownloadItem item) {
    }

    @Override
    public void onClick(View v) {
    }
}
