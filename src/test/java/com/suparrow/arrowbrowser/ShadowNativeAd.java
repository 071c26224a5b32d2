package com.suparrow.arrowbrowser;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The ad network as a test sees it (the real one can't be reached here): loading an ad reports it
 * loaded to its listener on the main thread, with these texts and no image.
 */
@Implements(NativeAd.class)
public class ShadowNativeAd {
    @RealObject
    private NativeAd ad;
    private AdListener listener;
    public View registeredView;

    /** As on a device without Google Play services: the ad SDK cannot bind its advertising-id service. */
    public static void withoutPlayServices() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @Implementation
    protected void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(ad));
    }

    @Implementation
    protected String getAdTitle() {
        return "Ad title";
    }

    @Implementation
    protected String getAdBody() {
        return "Ad body";
    }

    @Implementation
    protected String getAdCallToAction() {
        return "Install";
    }

    @Implementation
    protected NativeAd.Image getAdIcon() {
        return new NativeAd.Image(null, 0, 0);
    }

    @Implementation
    protected void registerViewForInteraction(View view) {
        registeredView = view;
    }
}
