/*
 * A checkable download row that reports its checkbox state to a DownloadSelection under its
 * download id; both must be set before the first click.
 */
package com.jallemex.providers.downloads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.suparrow.arrowbrowser.R;

/**
 * A download row: ticking its checkbox selects or deselects its download in the selection.
 */
public class DownloadItem extends LinearLayout implements View.OnClickListener {
    private DownloadSelection selection;
    private long downloadId;

    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attached here because the checkbox exists only once the row's children are inflated.
        findViewById(R.id.download_checkbox).setOnClickListener(this);
    }

    public void setSelection(DownloadSelection selection) {
        this.selection = selection;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void onClick(View checkBox) {
        // The click listener runs after the toggle, so isChecked is already the new state.
        selection.setSelected(downloadId, ((CheckBox) checkBox).isChecked());
    }
}
