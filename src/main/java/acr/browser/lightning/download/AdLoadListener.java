package acr.browser.lightning.download;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
            show(activity, activity.adView, activity.mAdTitleText, activity.mAdBodyText, activity.mAdButton,
                    activity.mAdImage, activity.mAdLayout);
        }
    }

    /** Puts the loaded ad's texts and image into a screen's ad views and shows its layout. */
    static void show(Context context, com.facebook.ads.n ad, TextView title, TextView body, Button button,
                     ImageView image, View layout) {
        title.setText(ad.c());
        body.setText(ad.d());
        button.setText(ad.e());
        Picasso.with(context).load(ad.b().a()).into(image);
        ad.a(layout);
        layout.setVisibility(View.VISIBLE);
    }
}
