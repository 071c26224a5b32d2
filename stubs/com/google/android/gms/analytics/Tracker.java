/*
 * Stand-in for the analytics library (not available here): the tracker's type only, as
 * BrowserApp.getTracker hands it out; nothing here sends anything.
 */
package com.google.android.gms.analytics;

public class Tracker {
}
