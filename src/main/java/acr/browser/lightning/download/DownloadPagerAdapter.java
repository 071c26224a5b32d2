package acr.browser.lightning.download;

import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

public class DownloadPagerAdapter extends PagerAdapter {
    public DownloadPagerAdapter(FragmentManager fragmentManager, String url) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }
}
