package acr.browser.lightning.download;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    DownloadClickListener(DownloadProviderActivity$ListDownloadableAdapter adapter, DownloadItem item) {
    }

    @Override
    public void onClick(View v) {
    }
}
