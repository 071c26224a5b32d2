package acr.browser.lightning.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadNotificationReceiver extends BroadcastReceiver {
    DownloadNotificationReceiver(DownloadProviderActivity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
