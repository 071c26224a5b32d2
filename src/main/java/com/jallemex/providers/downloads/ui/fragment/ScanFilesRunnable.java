package com.jallemex.providers.downloads.ui.fragment;

final class ScanFilesRunnable implements Runnable {
    ScanFilesRunnable(FragmentFileManager fragment) {
    }

    @Override
    public void run() {
    }
}
