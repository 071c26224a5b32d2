/*
 * Shows the downloadable files found for a url passed in the fragment's arguments and lets the
 * user queue them. onCreateView binds the views and then either starts a DownloadInfoTask for the
 * url or shows the list the application already holds through ListDownloadableAdapter.
 * downloadFile enqueues a request on the fragment's DownloadController. The download service is
 * started on every view creation.
 */
package com.jallemex.providers.downloads.ui.fragment;

import acr.browser.lightning.app.BrowserApp;
import acr.browser.lightning.app.TrackerName;
import acr.browser.lightning.download.DownloadInfoTask;
import acr.browser.lightning.download.DownloadItem;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.jallemex.providers.DownloadController;
import com.jallemex.providers.DownloadRequest;
import com.jallemex.providers.downloads.DownloadService;
import com.suparrow.arrowbrowser.R;

import java.util.List;

public class FragmentDownloadable extends Fragment implements View.OnClickListener {

    private static final String logTag = FragmentDownloadable.class.getName();

    /**
     * ButterKnife fills these fields in onCreateView, so they are null before that call.
     */
    @Bind(R.id.text_status) TextView mStatusText;
    @Bind(R.id.list) ListView mList;

    private View rootView;
    BrowserApp browserApp;
    Tracker tracker;
    DownloadController downloadController;
    /**
     * This field is set in onCreate, and onCreateView uses it without a null check.
     */
    Activity activity;
    /**
     * Read from the "url" argument, so the fragment must be created with arguments or
     * getArguments() returns null and onCreateView throws.
     */
    private String downloadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (activity == null) {
            return;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_download, null);

        ButterKnife.bind(this, rootView);

        downloadUrl = getArguments().getString("url");

        browserApp = (BrowserApp)activity.getApplication();

        downloadController = new DownloadController(activity.getContentResolver(), activity.getPackageName());
        // A missing or empty application list means nothing is loaded yet, so the info is fetched.
        if ( browserApp.getDownloadList() == null ||  browserApp.getDownloadList().size() == 0 )
        {
	        startDownload();
        }
        else
        {
	        // When a list is already held, a new fetch starts only if isDownloading reports this
	        // url and the application's current url differs from it; otherwise the held list is
	        // shown.
	        if ( browserApp.isDownloading( downloadUrl ))
	        {
		        if ( !browserApp.getCurrentDownloadUrl().equals( downloadUrl ))
		        {
		        	// fetch the list for the new url
			        startDownload();
		        }
		        else
		        {
		        	// show the list already loaded for this url
			        populateList();
		        }
	        }
	        else
	        {
	        	populateList();
	        }
        }

        Intent intent = new Intent();
        intent.setClass(activity, DownloadService.class);

        // start the download service
        activity.startService(intent);

        // The tracker is assigned only here, after the list decision, so it is still unset while
        // startDownload or populateList run above.
        tracker = browserApp.getTracker(TrackerName.APP_TRACKER);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    final void populateList()
    {
        // ArrayAdapter keeps this list object rather than a copy, so the rows reflect the
        // application's list.
        List<DownloadItem> downloadList = browserApp.getDownloadList();

        ListDownloadableAdapter adapter = new ListDownloadableAdapter(this, activity, downloadList);
        mList.setAdapter(adapter);

        // The status text is hidden as soon as the list is attached, before the background thread
        // started below has finished.
        mStatusText.setVisibility( View.GONE );
        // The runnable runs on a new plain thread, off the UI thread, where Android views must not
        // be touched.
        PopulateListRunnable task = new PopulateListRunnable(this, downloadList, adapter);
        new Thread(task).start();
    }

    // queues the file into the public downloads directory under the given name
    static void downloadFile(FragmentDownloadable fragment, String url, String fileName) {
        Uri uri = Uri.parse(url);
        DownloadRequest request = new DownloadRequest(uri);
        request.setDestination(Environment.DIRECTORY_DOWNLOADS, "/" + fileName);
        request.setTitle(fileName);
        request.setDescription("Downloading");
        // downloadController must already be set by onCreateView before this runs.
        fragment.downloadController.enqueue(request);
    }

	private void startDownload() {
		// The url is passed to the task's constructor and also as its execute argument; results go
		// to a DownloadInfoListener that holds this fragment.
		new DownloadInfoTask(activity, downloadUrl, new DownloadInfoListener(this)).execute(downloadUrl);
    }

    static final class ListDownloadableAdapter extends ArrayAdapter<DownloadItem> {

        final FragmentDownloadable fragment;
        final Context context;
        final int layoutId;
        final LayoutInflater inflater;
        final float density;

        public ListDownloadableAdapter(FragmentDownloadable fragment, Context context, List<DownloadItem> items) {
            super(context, R.layout.list_downloadable_item, items);
            this.fragment = fragment;

            this.context = context;
            this.layoutId = R.layout.list_downloadable_item;
            this.inflater = LayoutInflater.from(context);
            this.density = context.getResources().getDisplayMetrics().density;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            DownloadItem item = getItem(position);

            ViewHolder holder;
            // A new row is inflated and bound only once. A recycled row reuses the holder stored
            // in its tag, so every field below is set again on each call.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, null);
                holder = new ViewHolder(this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Name
            holder.nameText.setText(item.getName());

            // Url
            holder.urlText.setText(item.getUrl());

            holder.mSizeText.setText(FragmentFileManager.formatFileSize(item.getSize()));

            // A fresh listener is attached on every bind, so a recycled button acts on this row's
            // item and not on the one it showed before.
            holder.downloadButton.setOnClickListener( new DownloadClickListener(this, item) );
            return convertView;
        }

        static class ViewHolder
        {
            @Bind(R.id.text_name) TextView nameText;
            @Bind(R.id.text_url) TextView urlText;
            @Bind(R.id.text_size) TextView mSizeText;
            @Bind(R.id.button_download) Button downloadButton;
            final ListDownloadableAdapter adapter;

            public ViewHolder(ListDownloadableAdapter adapter, View view)
            {
                this.adapter = adapter;
                ButterKnife.bind(this, view);
            }
        }
    }
}
