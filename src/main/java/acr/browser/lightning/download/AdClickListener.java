package acr.browser.lightning.download;

final class AdClickListener implements com.facebook.ads.d_2 {
    AdClickListener(DownloadProviderActivity activity) {
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
    }
}
