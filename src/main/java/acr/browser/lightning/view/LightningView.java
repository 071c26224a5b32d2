package acr.browser.lightning.view;

/**
 * A browser tab's view. The browser that creates tabs is not part of this code; the type is here
 * so that BrowserCallbacks compiles.
 */
public class LightningView {
}
