/*
 * Stand-in for the ad network's SDK (not available here): an ad's image.
 */
package com.facebook.ads;

public class t {
    private final String url;

    t(String url) {
        this.url = url;
    }

    /** The image's URL; the stand-in's ads have none. */
    public String a() {
        return url;
    }
}
