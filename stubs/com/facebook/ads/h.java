/*
 * Stand-in for the ad network's SDK (not available here): an interstitial ad, of which only
 * destroy is called.
 */
package com.facebook.ads;

public class h {
    /** Destroys the ad. */
    public void a() {
    }
}
