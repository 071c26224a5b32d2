/*
 * Declares the calls a host must answer for LightningView and others: going back, forward,
 * refreshing, stopping and loading URLs, updating the shown URL and progress, showing and hiding
 * full-screen custom views, file choosing, download starts and new windows, plus incognito and
 * favicon queries.
 */
package acr.browser.lightning.callback;

import acr.browser.lightning.view.LightningView;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface BrowserCallbacks {

    boolean isIncognito();

    void setCurrentTab(LightningView currentTab);

    Bitmap getFavicon();

    void navigateBack();
    void refresh();

    void navigateForward();

    void handleNewWindow(Message resultMsg);

    /**
     * The callback passed here comes from WebChromeClient, and hideCustomView is the matching call
     * that ends the custom view.
     */
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();

    View getVideoView();

    void showFileChooser(ValueCallback<Uri[]> uploadMsg);

    void setProgress(int progress);

    void onDownloadStart(String url, String contentDisposition);

    void dismissFileChooser(ValueCallback<Uri[]> fileChooser);

    void updateUrl(String url, boolean shortUrl);

    void stopLoading();

    void loadUrl(String url);
}
