package acr.browser.lightning.download;

public class DownloadItem {
    public String getName() { return null; }
    public String getUrl() { return null; }
    public long getSize() { return 0; }
}
