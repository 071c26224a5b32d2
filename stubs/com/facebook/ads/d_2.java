/*
 * Stand-in for the ad network's SDK (not available here): told when an ad has loaded.
 */
package com.facebook.ads;

public interface d_2 {
    void a(a_2 ad);
}
