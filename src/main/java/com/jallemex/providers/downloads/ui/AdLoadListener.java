/*
 * Fills the download list's native ad panel once an ad has loaded. It reads the title, icon,
 * call-to-action and body from the owner's nativeAd and writes them into the owner's views.
 * Picasso loads the icon image asynchronously. The ad layout is then registered for interaction
 * and made visible.
 */
package com.jallemex.providers.downloads.ui;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

final class AdLoadListener extends AbstractAdListener {
    private DownloadList downloadList;

    AdLoadListener(DownloadList downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        // Only the ad the owner currently holds is shown; a callback for any other ad instance is
        // ignored.
        if (ad == this.downloadList.nativeAd) {
            String title = this.downloadList.nativeAd.getAdTitle();
            NativeAd.Image image = this.downloadList.nativeAd.getAdIcon();
            this.downloadList.nativeAd.getAdSocialContext();
            String buttonText = this.downloadList.nativeAd.getAdCallToAction();
            String body = this.downloadList.nativeAd.getAdBody();

            this.downloadList.mAdTitleText.setText(title);
            this.downloadList.mAdBodyText.setText(body);
            this.downloadList.mAdButton.setText(buttonText);
            Picasso.with(this.downloadList).load(image.getUrl()).into(this.downloadList.mAdImage);
            this.downloadList.nativeAd.registerViewForInteraction(this.downloadList.mAdLayout);
            this.downloadList.mAdLayout.setVisibility(View.VISIBLE);
        }
    }
}
