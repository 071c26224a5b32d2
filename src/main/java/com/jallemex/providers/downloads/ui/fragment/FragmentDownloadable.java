package com.jallemex.providers.downloads.ui.fragment;

import acr.browser.lightning.app.BrowserApp;
import acr.browser.lightning.app.TrackerName;
import acr.browser.lightning.download.DownloadInfoTask;
import acr.browser.lightning.download.DownloadItem;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Shows the files found for the "url" argument and lets the user queue any of them.
 */
public class FragmentDownloadable extends Fragment implements View.OnClickListener {

    private static final String logTag = FragmentDownloadable.class.getName();

    @Bind(R.id.text_status) TextView mStatusText;
    @Bind(R.id.list) ListView mList;

    private View rootView;
    BrowserApp browserApp;
    Tracker tracker;
    DownloadController downloadController;
    Activity activity;
    private String downloadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView uses this field, so it relies on onCreate having run while attached.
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

        // Arguments must carry a "url" string.
        downloadUrl = getArguments().getString("url");

        browserApp = (BrowserApp)activity.getApplication();

        downloadController = new DownloadController(activity.getContentResolver(), activity.getPackageName());
        // A fresh lookup runs when the app holds no list, or when downloadUrl is downloading but
        // is not the current URL. Every other case reuses the app's list.
        if ( browserApp.getDownloadList() == null ||  browserApp.getDownloadList().size() == 0 )
        {
	        startDownload();
        }
        else
        {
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
        List<DownloadItem> downloadList = browserApp.getDownloadList();

        // The adapter and the background task share the same list instance.
        FragmentDownloadable$ListDownloadableAdapter adapter = new FragmentDownloadable$ListDownloadableAdapter(this, activity, downloadList);
        mList.setAdapter(adapter);

        // The status text is hidden as soon as a list is shown.
        mStatusText.setVisibility( View.GONE );
        PopulateListRunnable task = new PopulateListRunnable(this, downloadList, adapter);
        new Thread(task).start();
    }

    // queues the file into the public downloads directory under the given name
    static void downloadFile(FragmentDownloadable fragment, String url, String fileName) {
        Uri uri = Uri.parse(url);
        DownloadRequest request = new DownloadRequest(uri);
        // The subpath is the file name with a leading slash, for example "a.mp4" becomes "/a.mp4".
        // The title is the bare name.
        request.setDestination(Environment.DIRECTORY_DOWNLOADS, "/" + fileName);
        request.setTitle(fileName);
        request.setDescription("Downloading");
        fragment.downloadController.enqueue(request);
    }

	private void startDownload() {
		// The URL goes both to the task's constructor and to execute.
		new DownloadInfoTask(activity, downloadUrl, new DownloadInfoListener(this)).execute(downloadUrl);
    }
}
