/*
 * Shows the known downloadable items for a page URL and lets each be queued for download. onCreate
 * needs a "url" extra and ends the activity without it; otherwise it builds a DownloadController,
 * lists the BrowserApp download list, starts DownloadService, registers a notification-click
 * receiver and requests a native ad. Each list row's button gets a DownloadClickListener, and the
 * static helpers enqueueDownload and openDownloadList act on a given activity instance. The
 * receiver registered in onCreate is removed in onDestroy.
 */
package acr.browser.lightning.download;

import acr.browser.lightning.BaseActivity;
import acr.browser.lightning.app.BrowserApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.jallemex.providers.DownloadController;
import com.jallemex.providers.DownloadRequest;
import com.jallemex.providers.downloads.DownloadService;
import com.jallemex.providers.downloads.ui.DownloadList;
import com.suparrow.arrowbrowser.R;

import java.util.List;

public class DownloadProviderActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = DownloadProviderActivity.class.getName();
	/**
	 * Null here means onCreate finished the activity without running any other setup.
	 */
	private String url;
	@Bind(R.id.list)
	ListView mList;
	/**
	 * Set only on the url-present path, so enqueueDownload depends on the activity having started
	 * with a URL.
	 */
	DownloadController downloadManager;

	private BroadcastReceiver downloadReceiver;
	@Bind(R.id.ad_title)
	TextView mAdTitleText;
	@Bind(R.id.ad_body)
	TextView mAdBodyText;
	@Bind(R.id.image_ad)
	ImageView mAdImage;
	@Bind(R.id.ad_button)
	Button mAdButton;
	NativeAd adView;
	private InterstitialAd interstitialAd;
	@Bind(R.id.ad_layout)
	View mAdLayout;
	private BrowserApp browserApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		ButterKnife.bind(this);
		url = getIntent().getStringExtra("url");
		browserApp = (BrowserApp) getApplication();
		// Returning through finish leaves downloadManager, downloadReceiver and adView null, and
		// onDestroy checks for that.
		if (url == null) { 
			finish(); 
		}
		else
		{
			downloadManager = new DownloadController(getContentResolver(), getPackageName());
        
	        // An empty or null list leaves the ListView with no adapter at all, so it shows no
	        // rows.
	        if (browserApp.getDownloadList() != null && browserApp.getDownloadList().size() != 0)
	            mList.setAdapter(
	                    new ListDownloadableAdapter(this, this, browserApp.getDownloadList()));
	        
					// An explicit intent that names DownloadService starts that service, even when
					// the list is empty.
					Intent i=new Intent();
					i.setClass(this, DownloadService.class);
					startService(i);
					
		       	downloadReceiver = new DownloadNotificationReceiver(this);
		        // This registration must be undone in onDestroy, or the activity's receiver stays
		        // registered after it is gone.
		        registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"));
		        // The ad area starts hidden and only the ad listener given this activity can
		        // change that.
		        mAdLayout.setVisibility(View.INVISIBLE);
		        adView = new NativeAd(this, "YOUR_FB_PLACEMENT_ID");
		        adView.setAdListener(new AdClickListener(this));
		        adView.loadAd();
		}
		
	}


    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, which a start without a url skips.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        if (interstitialAd!=null){
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

	// Opens the list of downloads.
	static void openDownloadList(DownloadProviderActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, DownloadList.class);
		activity.startActivity(intent);
	}

	// Queues a download of the given url under the given file name.
	static void enqueueDownload(DownloadProviderActivity activity, String url, String fileName) {
		// The DownloadRequest is built from the parsed URI, so the URL string is used as given.
		Uri uri = Uri.parse(url);
		DownloadRequest request = new DownloadRequest(uri);
		// The destination joins the public Downloads directory type with "/" plus the name, so
		// "clip.mp4" becomes "/clip.mp4" there; the same name is used as the title.
		request.setDestination(Environment.DIRECTORY_DOWNLOADS, "/" + fileName);
		request.setTitle(fileName);
		request.setDescription("Downloading");
		// The controller was created in onCreate only when a URL was present; calling this on an
		// activity finished for lack of one would hit a null field.
		activity.downloadManager.enqueue(request);
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * One row per DownloadItem, each showing its name and URL with a button that starts that
	 * item's download through DownloadClickListener.
	 */
	static final class ListDownloadableAdapter extends ArrayAdapter<DownloadItem> {
		final Context context;

		final DownloadProviderActivity activity;

		final LayoutInflater inflater;

		final float density;

		final int layoutId;

		public ListDownloadableAdapter(DownloadProviderActivity activity, Context context, final List<DownloadItem> objects) {
			super(context, R.layout.list_downloadable_item, objects);
			this.activity = activity;
			this.context = context;
			this.layoutId = R.layout.list_downloadable_item;
			this.inflater = LayoutInflater.from(context);
			this.density = context.getResources().getDisplayMetrics().density;
		}

		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent) {
		   final DownloadItem item = this.getItem(position);
		   ViewHolder holder;
		   View view;
			// Rows are recycled: a fresh inflate creates and tags a ViewHolder, and a reused view
			// gets its holder back from that tag, so every row view keeps one holder.
			if (convertView == null) {
				view = inflater.inflate(layoutId, null);
				holder = new ViewHolder(this, view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
		
			holder.nameText.setText(item.getName());
			holder.urlText.setText(item.getUrl());
			// A TextView must be selected for marquee ellipsizing to scroll, which only applies if
			// the row layout sets it.
			holder.urlText.setSelected(true);
		
			// A new listener is set on each bind, replacing the one from the row's earlier item,
			// so a recycled row's button acts on the item now shown.
			holder.downloadButton.setOnClickListener(new DownloadClickListener(this, item));
			return view;
		
		}

		/**
		 * Holds the three row views, which ButterKnife fills from the row at construction; the
		 * adapter reference is kept alongside them.
		 */
		static class ViewHolder {
			@Bind(R.id.text_name)
			TextView nameText;
	
			@Bind(R.id.text_url)
			TextView urlText;

			@Bind(R.id.button_download)
			Button downloadButton;

			final ListDownloadableAdapter adapter;

			public ViewHolder(ListDownloadableAdapter adapter, View view) {
				this.adapter = adapter;
				ButterKnife.bind(this, view);
			}

		}
	}
}
