package acr.browser.lightning.download;

final class AdLoadListener implements com.facebook.ads.d_2 {
    AdLoadListener(DownloadableActivity activity) {
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
    }
}
