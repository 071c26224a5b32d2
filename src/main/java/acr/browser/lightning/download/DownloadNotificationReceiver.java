/*
 * For any broadcast it is given, whatever the intent holds, it calls
 * DownloadProviderActivity.openDownloadList on the activity it was built with.
 */
package acr.browser.lightning.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the downloads list when a download's notification is tapped.
 */
final class DownloadNotificationReceiver extends BroadcastReceiver {
    private final DownloadProviderActivity activity;

    DownloadNotificationReceiver(DownloadProviderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadProviderActivity.openDownloadList(activity);
    }
}
