package acr.browser.lightning.download;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;

/**
 * Fills and shows the download items screen's ad layout once its native ad reports back.
 */
final class AdClickListener extends AbstractAdListener {
    private final DownloadProviderActivity activity;

    AdClickListener(DownloadProviderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks for any other ad object are ignored.
        if (ad == activity.adView) {
            AdLoadListener.show(activity, activity.adView, activity.mAdTitleText, activity.mAdBodyText,
                    activity.mAdButton, activity.mAdImage, activity.mAdLayout);
        }
    }
}
