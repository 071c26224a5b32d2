package com.jallemex.providers.downloads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DownloadItem extends LinearLayout {
    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelection(DownloadSelection selection) {
    }

    public void setDownloadId(long downloadId) {
    }
}
