/*
 * Shows a file-category screen: tapping a category hands that category's file list from
 * FileCategorizer to the application object and opens ManageTypeFileActivity titled by an extra,
 * while the SD card entry opens FolderActivity. Scanning starts in onCreateView and runs
 * ScanFilesRunnable on a new thread while a progress bar shows. The scan action button flips
 * mScanLocation between the download folder and the SD card and rescans, but only while
 * mScanEnabled is true. formatFileSize is a static helper that turns byte counts into short
 * human-readable sizes.
 */
package com.jallemex.providers.downloads.ui.fragment;

import acr.browser.lightning.app.BrowserApp;
import acr.browser.lightning.download.ManageTypeFileActivity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.michaldabski.filemanager.folders.FolderActivity;
import com.michaldabski.scanner.FileCategorizer;
import com.suparrow.arrowbrowser.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FragmentFileManager extends Fragment implements View.OnClickListener {

    Activity mActivity;

    private View mRootView;

    @Bind(R.id.layout_apk)
    View mAPKLayout;

    @Bind(R.id.layout_rar)
    View mRarLayout;

    @Bind(R.id.layout_video)
    View mVideoLayout;

    @Bind(R.id.layout_music)
    View mMusicLayout;

    @Bind(R.id.layout_images)
    View mImagesLayout;

    @Bind(R.id.layout_documents)
    View mDocumentsLayout;

    @Bind(R.id.layout_sd_card)
    View mSDCardLayout;

    @Bind(R.id.text_apk)
    TextView mAPKText;

    @Bind(R.id.text_rar)
    TextView mRarText;

    @Bind(R.id.text_video)
    TextView mVideoText;

    @Bind(R.id.text_music)
    TextView mMusicText;

    @Bind(R.id.text_images)
    TextView mImagesText;

    @Bind(R.id.text_documents)
    TextView mDocumentsText;

    @Bind(R.id.text_scan_in)
    TextView mScanInText;

    @Bind(R.id.text_action_scan)
    TextView mActionScan;

    @Bind(R.id.progress_loading)
    ProgressBar mLoadingProgress;

    FileCategorizer mFileCategorizer = new FileCategorizer();
    /**
     * Cleared when a scan is requested from the action button; further presses do nothing until it
     * is set true again.
     */
    boolean mScanEnabled = true;
    /**
     * Zero scans the Download folder and any other value the SD card.
     */
    int mScanLocation = 0;

    /**
     * Formats a byte count as B, KB, MB or GB with one decimal place.
     */
    public static String formatFileSize(long size) {
        // Sizes under 1024 stay in bytes, and so does every negative size; for example, 1536 gives
        // 1.5 KB and 3221225472 gives 3.0 GB.
        NumberFormat format = new DecimalFormat("#0.0");
        if (size / 1024L < 1L) {
            return size + " B";
        }
        // The division by a float literal is done in float precision and then widened to double.
        double kb = size / 1024.0F;
        if (kb / 1024.0 < 1.0) {
            return format.format(kb) + " KB";
        }
        double mb = kb / 1024.0;
        if (mb / 1024.0 >= 1.0) {
            return format.format(mb / 1024.0) + " GB";
        }
        return format.format(mb) + " MB";
    }

    /**
     * Updates the location label and shows the progress bar before starting the background scan,
     * so the UI reflects the scan at once.
     */
    private void startScan() {

        if (mScanLocation == 0) {
            mScanInText.setText("/Download");
        } else {
            mScanInText.setText("/sdcard");
        }
        mLoadingProgress.setVisibility(View.VISIBLE);
        new Thread(new ScanFilesRunnable(this)).start();

    }

    @Override
    public void onClick(View view) {

        // The application and intent are prepared for every click, since most cases fill the
        // intent and share the launch at the end.
        BrowserApp application = (BrowserApp) mActivity.getApplication();

        Intent intent = new Intent(mActivity, ManageTypeFileActivity.class);
        switch (view.getId()) {
            case R.id.text_action_scan:
                if (mScanEnabled) {
                    mScanEnabled = false;

                    if (mScanLocation == 0) {
                        // The button text names the location a further press would switch to.
                        mScanLocation = 1;
                        mActionScan.setText("Change to Download");
                    } else {
                        mScanLocation = 0;
                        mActionScan.setText("Change to SD Card");
                    }
                    startScan();
                }

                break;
            case R.id.layout_apk:
                // The category list is stored on the application object before the activity
                // starts, with the name extra as its title.
                application.setFileList(mFileCategorizer.getFilesByCategory().get("apk"));
                intent.putExtra("name", "APK");
                break;
            case R.id.layout_rar:
                application.setFileList(mFileCategorizer.getFilesByCategory().get("rar"));
                intent.putExtra("name", "Compress");
                break;
            case R.id.layout_video:
                application.setFileList(mFileCategorizer.getFilesByCategory().get("videos"));
                intent.putExtra("name", "Videos");
                break;
            case R.id.layout_music:
                application.setFileList(mFileCategorizer.getFilesByCategory().get("music"));
                intent.putExtra("name", "Music");
                break;
            case R.id.layout_images:
                application.setFileList(mFileCategorizer.getFilesByCategory().get("images"));
                intent.putExtra("name", "Images");
                break;
            case R.id.layout_documents:
                application.setFileList(mFileCategorizer.getFilesByCategory().get("documents"));
                intent.putExtra("name", "Documents");
                break;
            case R.id.layout_sd_card:
                // Returns early so the shared launch below and its transition animation are
                // skipped.
                startActivity(new Intent(mActivity, FolderActivity.class));
                return;
        }

        // Reached by every id except the SD card layout, including the scan action and unmatched
        // ids.
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out_scale);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        if (null == mActivity) {
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding before wiring the listeners is required, because the annotated fields are null
        // until ButterKnife fills them.
        mRootView = inflater.inflate(R.layout.fragment_file_manager, null);

        ButterKnife.bind(this, mRootView);

        mAPKLayout.setOnClickListener(this);
        mRarLayout.setOnClickListener(this);
        mVideoLayout.setOnClickListener(this);
        mMusicLayout.setOnClickListener(this);
        mImagesLayout.setOnClickListener(this);
        mDocumentsLayout.setOnClickListener(this);
        mSDCardLayout.setOnClickListener(this);
        mActionScan.setOnClickListener(this);

        // The first scan runs on every view creation with the current mScanLocation.
        startScan();
        return mRootView;
    }
}
