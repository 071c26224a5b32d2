package com.jallemex.providers.downloads.ui.fragment;

import java.util.List;

final class PopulateListRunnable implements Runnable {
    PopulateListRunnable(FragmentDownloadable fragment, List items, FragmentDownloadable$ListDownloadableAdapter adapter) {
    }

    @Override
    public void run() {
    }
}
