package com.jallemex.providers.downloads.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallemex.providers.DownloadController;

public class DownloadList extends Activity {
    com.facebook.ads.n nativeAd;
    TextView mAdTitleText;
    TextView mAdBodyText;
    Button mAdButton;
    ImageView mAdImage;
    View mAdLayout;
    DownloadController controller;
    DownloadExpandableAdapter groupAdapter;
    ExpandableListView listView;

    void refresh() {
    }

    void updateStatus() {
    }

    void updateData() {
    }

    static void removeDownload(DownloadList list, long id) {
    }
}
