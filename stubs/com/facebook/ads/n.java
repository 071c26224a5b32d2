/*
 * Stand-in for the ad network's SDK (not available here): a native ad. Loading reports the ad
 * loaded to its listener on the main thread; its texts say that it is a stand-in and name the
 * placement id, and it has no image.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class n implements a_2 {
    private final String placementId;
    private d_2 listener;
    private View adView;

    public n(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener told when the ad has loaded. */
    public void a(d_2 listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(n.this);
                }
            }
        });
    }

    /** The ad's image. */
    public t b() {
        return new t(null);
    }

    /** The ad's title. */
    public String c() {
        return "Stand-in ad";
    }

    /** The ad's body text. */
    public String d() {
        return "Stand-in ad for placement " + placementId;
    }

    /** The ad's button text. */
    public String e() {
        return "Open";
    }

    /** The ad's social context line. */
    public String f() {
        return "";
    }

    /** Registers the view that shows the ad. */
    public void a(View view) {
        adView = view;
    }
}
