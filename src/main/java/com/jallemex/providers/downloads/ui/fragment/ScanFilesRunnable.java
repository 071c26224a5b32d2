/*
 * Scans files off the main thread and posts each category's count and size back to the fragment's
 * views. mScanEnabled turns true only once those results are on screen.
 */
package com.jallemex.providers.downloads.ui.fragment;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Scans the fragment's chosen root off the main thread, then shows each category's file count and
 * total size and lets the scan toggle switch again.
 */
final class ScanFilesRunnable implements Runnable {
    private final FragmentFileManager fragment;

    ScanFilesRunnable(FragmentFileManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Location 0 scans only the public Downloads folder; any other value scans the whole
        // external storage.
        File root = fragment.mScanLocation == 0
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                : Environment.getExternalStorageDirectory();
        fragment.mFileCategorizer.scan(root);
        final Map<String, List<File>> files = fragment.mFileCategorizer.getFilesByCategory();
        // Views may only be changed on the main thread, hence the post; the map is captured as
        // final for the inner runnable.
        fragment.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(fragment.mAPKText, files.get("apk"));
                show(fragment.mRarText, files.get("rar"));
                show(fragment.mVideoText, files.get("videos"));
                show(fragment.mMusicText, files.get("music"));
                show(fragment.mImagesText, files.get("images"));
                show(fragment.mDocumentsText, files.get("documents"));
                fragment.mLoadingProgress.setVisibility(View.GONE);
                fragment.mScanEnabled = true;
            }
        });
    }

    /** Shows e.g. "2 (1.5 KB)". */
    private static void show(TextView text, List<File> files) {
        // Sizes are summed as a long so that large folders do not overflow an int.
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        text.setText(files.size() + " (" + FragmentFileManager.formatFileSize(size) + ")");
    }
}
