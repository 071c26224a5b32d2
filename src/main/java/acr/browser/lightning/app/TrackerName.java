package acr.browser.lightning.app;

/**
 * The analytics trackers the application hands out.
 */
public enum TrackerName {
    APP_TRACKER
}
