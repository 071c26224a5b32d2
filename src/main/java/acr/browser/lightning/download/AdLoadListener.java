package acr.browser.lightning.download;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

/**
 * Fills and shows the hub's ad layout once its native ad reports back.
 */
final class AdLoadListener extends AbstractAdListener {
    private final DownloadableActivity activity;

    AdLoadListener(DownloadableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks for any other ad object are ignored.
        if (ad == activity.adView) {
            show(activity, activity.adView, activity.mAdTitleText, activity.mAdBodyText, activity.mAdButton,
                    activity.mAdImage, activity.mAdLayout);
        }
    }

    /** Puts the loaded ad's texts and image into a screen's ad views and shows its layout. */
    static void show(Context context, NativeAd ad, TextView title, TextView body, Button button,
                     ImageView image, View layout) {
        title.setText(ad.getAdTitle());
        body.setText(ad.getAdBody());
        button.setText(ad.getAdCallToAction());
        Picasso.with(context).load(ad.getAdIcon().getUrl()).into(image);
        ad.registerViewForInteraction(layout);
        layout.setVisibility(View.VISIBLE);
    }
}
