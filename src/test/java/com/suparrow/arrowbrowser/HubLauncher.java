package com.suparrow.arrowbrowser;

import static org.robolectric.Shadows.shadowOf;

import acr.browser.lightning.download.DownloadableActivity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the download hub as a browser would, with the "url" given as -Durl=..., lets it settle
 * and prints what the screen shows. It does the host's part (a device with 4 GB of storage, 1 GB
 * free) and is left out of the plain test run: mvn -q test -Dtest=HubLauncher -Durl=URL
 */
@RunWith(RobolectricTestRunner.class)
public class HubLauncher {

    @Test
    public void start() throws Exception {
        ShadowNativeAd.withoutPlayServices();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
        Intent intent = new Intent().putExtra("url", System.getProperty("url"));
        DownloadableActivity hub = Robolectric.buildActivity(DownloadableActivity.class, intent).setup().get();
        ListView files = (ListView) hub.findViewById(R.id.list);
        TextView status = (TextView) hub.findViewById(R.id.text_status);
        // The lookup and the size requests run on other threads: wait until they have settled.
        String last = null;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            String now = rows(files) + status.getVisibility() + status.getText();
            if (now.equals(last) && i > 10) {
                break;
            }
            last = now;
        }
        System.out.println("Title: " + hub.getTitle());
        PagerAdapter pages = ((ViewPager) hub.findViewById(R.id.pager)).getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + pages.getPageTitle(i));
        }
        System.out.println("Storage: " + ((TextView) hub.findViewById(R.id.text_free_space)).getText());
        if (status.getVisibility() == View.VISIBLE) {
            System.out.println("Status: " + status.getText());
        }
        System.out.print(rows(files));
    }

    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            out.append("File: ").append(((TextView) row.findViewById(R.id.text_name)).getText())
                    .append(" | ").append(((TextView) row.findViewById(R.id.text_url)).getText())
                    .append(" | ").append(((TextView) row.findViewById(R.id.text_size)).getText())
                    .append('\n');
        }
        return out.toString();
    }
}
