package acr.browser.lightning.download;

import android.view.View;

import com.squareup.picasso.Picasso;

/**
 * Fills and shows the hub's ad layout once its native ad reports back.
 */
final class AdLoadListener implements com.facebook.ads.d_2 {
    private final DownloadableActivity activity;

    AdLoadListener(DownloadableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        // Callbacks for any other ad object are ignored.
        if (ad == activity.adView) {
            activity.mAdTitleText.setText(activity.adView.c());
            activity.mAdBodyText.setText(activity.adView.d());
            activity.mAdButton.setText(activity.adView.e());
            Picasso.with(activity).load(activity.adView.b().a()).into(activity.mAdImage);
            activity.adView.a(activity.mAdLayout);
            activity.mAdLayout.setVisibility(View.VISIBLE);
        }
    }
}
