package acr.browser.lightning.download;

/**
 * Fills and shows the download items screen's ad layout once its native ad reports back.
 */
final class AdClickListener implements com.facebook.ads.d_2 {
    private final DownloadProviderActivity activity;

    AdClickListener(DownloadProviderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        // Callbacks for any other ad object are ignored.
        if (ad == activity.adView) {
            AdLoadListener.show(activity, activity.adView, activity.mAdTitleText, activity.mAdBodyText,
                    activity.mAdButton, activity.mAdImage, activity.mAdLayout);
        }
    }
}
