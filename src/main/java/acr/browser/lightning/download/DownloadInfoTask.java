/*
 * Runs one HTTP request off the UI thread and turns the response into DownloadItem rows. For an
 * HTML body, the LINK pattern pulls out each href or src value, which is resolved against the
 * served URL and kept when its last path segment ends in a non-page extension. Any other body
 * becomes a single item, named from Content-Disposition or else from the path. The url passed to
 * execute is the one fetched; the constructor's url is only handed back to the callback in
 * onPostExecute.
 */
package acr.browser.lightning.download;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks up the files a url offers: each linked file of an HTML page (size unknown), or the
 * response itself when it is not a page. An unreachable url or an HTTP error gives none.
 */
public class DownloadInfoTask extends AsyncTask<String, Void, List<DownloadItem>> {
    /**
     * Captures a quoted or bare attribute value up to a quote, whitespace or '>'; for example,
     * href="/files/a.zip" yields /files/a.zip.
     */
    private static final Pattern LINK = Pattern.compile(
            "(?:href|src)\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);
    /**
     * Takes the text after filename= up to a quote or semicolon; for example, attachment;
     * filename="r.pdf" yields r.pdf.
     */
    private static final Pattern FILENAME = Pattern.compile(
            "filename\\s*=\\s*\"?([^\";]+)", Pattern.CASE_INSENSITIVE);
    /**
     * Extensions that mark a link as another page rather than a file; they are compared with the
     * lowercased extension.
     */
    private static final List<String> PAGE_EXTENSIONS = Arrays.asList(
            "html", "htm", "xhtml", "shtml", "php", "asp", "aspx", "jsp", "cgi");

    private final String url;
    private final DownloadInfoCallback callback;

    public DownloadInfoTask(Activity activity, String url, DownloadInfoCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected List<DownloadItem> doInBackground(String... urls) {
        List<DownloadItem> items = new ArrayList<DownloadItem>();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // A 4xx or 5xx response is reported the same way as a page with no files.
            if (connection.getResponseCode() >= 400) {
                return items;
            }
            // After redirects, links resolve against the page that was actually served.
            URL page = connection.getURL();
            String type = connection.getContentType();
            // A missing Content-Type takes the single-file branch.
            if (type != null && type.contains("html")) {
                Matcher link = LINK.matcher(read(connection.getInputStream()));
                while (link.find()) {
                    try {
                        URL file = new URL(page, link.group(1));
                        String name = lastSegment(file);
                        int dot = name.lastIndexOf('.');
                        // dot > 0 drops names with no dot, names that start with one and empty
                        // names (link ending in '/'). For example, Report.PDF passes as "pdf",
                        // while index.PHP is dropped as "php".
                        if (dot > 0 && !PAGE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US))) {
                            // No request is made for linked files, so their size stays -1.
                            items.add(new DownloadItem(name, file.toString(), -1));
                        }
                    } catch (MalformedURLException e) {
                        // javascript:, data: and other links that name no file
                    }
                }
            } else {
                String name = lastSegment(page);
                String disposition = connection.getHeaderField("Content-Disposition");
                Matcher filename = FILENAME.matcher(disposition == null ? "" : disposition);
                if (filename.find()) {
                    name = filename.group(1).trim();
                }
                // Uses the URL after redirects, so the download fetches what was actually served.
                items.add(new DownloadItem(name, page.toString(), contentLength(connection)));
            }
        } catch (IOException e) {
            // Any read failure discards items already gathered from a page, so the callback gets
            // all or nothing.
            items.clear();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<DownloadItem> items) {
        // Runs on the UI thread with the constructor's url, not necessarily the one fetched.
        callback.onDownloadInfo(url, items);
    }

    /**
     * The response's Content-Length, or -1 when it has none.
     */
    public static long contentLength(HttpURLConnection connection) {
        String length = connection.getHeaderField("Content-Length");
        // The header value is trimmed, then parsed as a long.
        return length == null ? -1 : Long.parseLong(length.trim());
    }

    private static String lastSegment(URL url) {
        String path = url.getPath();
        // Percent-escapes are decoded; for example, /a/b%20c.zip gives "b c.zip", and a path
        // ending in '/' gives "".
        return Uri.decode(path.substring(path.lastIndexOf('/') + 1));
    }

    /**
     * Reads the whole body into memory as UTF-8, whatever charset the response declares, and
     * closes the stream even on failure.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
