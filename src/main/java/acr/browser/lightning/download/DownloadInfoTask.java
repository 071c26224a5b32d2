package acr.browser.lightning.download;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.List;

public class DownloadInfoTask extends AsyncTask<String, Void, List<DownloadItem>> {
    public DownloadInfoTask(Activity activity, String url, DownloadInfoCallback callback) {
    }

    @Override
    protected List<DownloadItem> doInBackground(String... urls) {
        return null;
    }
}
