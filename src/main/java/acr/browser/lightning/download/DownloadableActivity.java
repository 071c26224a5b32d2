/*
 * Sets up a tabbed pager of download pages for a URL taken from the launching intent, with a
 * footer showing external storage use and a native ad. The pager adapter gets the URL, the tab
 * strip follows the pager, and the storage figures come from StatFs on the external storage
 * directory when the activity is created.
 */
package acr.browser.lightning.download;

import acr.browser.lightning.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.facebook.ads.NativeAd;
import com.jallemex.providers.downloads.ui.fragment.FragmentFileManager;
import com.suparrow.arrowbrowser.R;

public class DownloadableActivity extends BaseActivity {
    
    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    
    @Bind(R.id.pager)
    ViewPager mViewPager;
    
    @Bind(R.id.ad_title)
    TextView mAdTitleText;

	@Bind(R.id.ad_body)
	TextView mAdBodyText;
	
	@Bind(R.id.image_ad)
	ImageView mAdImage;
	
	@Bind(R.id.ad_button)
	Button mAdButton;

	
	@Bind(R.id.ad_layout)
	View mAdLayout;
	@Bind(R.id.progress_free_space)
	ProgressBar mFreeSpaceProgress;
	@Bind(R.id.text_free_space)
	TextView mFreeSpaceText;
	NativeAd adView;
    private DownloadPagerAdapter pagerAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadable);
        ButterKnife.bind(this);
        // Read without a null check and passed on to the pager adapter as is.
        String url = getIntent().getStringExtra("url");
        setToolbarTitle(getString(R.string.activity_download_title));

        pagerAdapter = new DownloadPagerAdapter(getFragmentManager(), url);
        mViewPager.setAdapter(pagerAdapter);
        
        // Density converts the 12-unit tab text size to pixels, so at density 2.0 the text is 24.
        float density = getResources().getDisplayMetrics().density;
        
        mTabs.setViewPager(mViewPager);
        mTabs.setTextColor(Color.parseColor("#ffffff"));
        mTabs.setTextSize((int) (12 * density));
        
        // A maximum of 100 makes the progress value a percentage of storage used.
        mFreeSpaceProgress.setMax(100);
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Both factors are cast to long before multiplying so large volumes don't overflow int;
        // 10,000,000 blocks of 4096 bytes is about 41 billion bytes.
        long total = (long)stat.getBlockCount() * (long)stat.getBlockSize();
        stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long free = (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();
        // The shown value is the percentage used, not free: with 25 GB free of 100 GB,
        // free*100/total is 25 and the bar shows 75.
        mFreeSpaceProgress.setProgress( 100 - (int)((free * 100) / total));
        
        mFreeSpaceText.setText("Available: " + FragmentFileManager.formatFileSize(free) + "/Total: " + FragmentFileManager.formatFileSize(total));
        // The ad area stays hidden at first; AdLoadListener gets this activity to act on when the
        // ad loads.
        mAdLayout.setVisibility(View.INVISIBLE);
        adView = new NativeAd(this, "YOUR_FB_PLACEMENT_ID");
        adView.setAdListener(new AdLoadListener(this));
        adView.loadAd();
    }
    
}
