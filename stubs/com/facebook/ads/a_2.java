/*
 * Stand-in for the ad network's SDK (not available here): an ad, as its listener receives it.
 */
package com.facebook.ads;

public interface a_2 {
}
