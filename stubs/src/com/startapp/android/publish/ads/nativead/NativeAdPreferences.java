/*
 * Chained setters store each request option, and the stub loader never reads them.
 */
package com.startapp.android.publish.ads.nativead;

/** Stand-in for the StartApp SDK: what a native ad request asks for. */
public class NativeAdPreferences {
    public int adsNumber;
    public boolean autoBitmapDownload;
    public int primaryImageSize;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        this.primaryImageSize = primaryImageSize;
        return this;
    }
}
