package com.jallemex.providers.downloads.ui;

import com.facebook.ads.t;
import com.squareup.picasso.Picasso;

/**
 * Fills and shows the ad layout once the list's current native ad reports back.
 */
final class AdLoadListener implements com.facebook.ads.d_2 {
    private DownloadList downloadList;

    AdLoadListener(DownloadList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public final void a(com.facebook.ads.a_2 ad) {
        // Callbacks for any other ad object are ignored.
        if (ad == this.downloadList.nativeAd) {
            String title = this.downloadList.nativeAd.c();
            t image = this.downloadList.nativeAd.b();
            this.downloadList.nativeAd.f();
            String buttonText = this.downloadList.nativeAd.e();
            String body = this.downloadList.nativeAd.d();

            this.downloadList.mAdTitleText.setText(title);
            this.downloadList.mAdBodyText.setText(body);
            this.downloadList.mAdButton.setText(buttonText);
            Picasso.with(this.downloadList).load(image.a()).into(this.downloadList.mAdImage);
            this.downloadList.nativeAd.a(this.downloadList.mAdLayout);
            // The layout becomes visible only after its text, image and registration are set.
            this.downloadList.mAdLayout.setVisibility(0);
        }
    }
}
