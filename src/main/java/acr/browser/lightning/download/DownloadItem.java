package acr.browser.lightning.download;

/**
 * A file found at a url: its name, its url and its size in bytes, -1 while unknown.
 */
public class DownloadItem {
    private final String name;
    private final String url;
    private long size;

    public DownloadItem(String name, String url, long size) {
        this.name = name;
        this.url = url;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
