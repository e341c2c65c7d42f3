package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Stand-in for the Google Mobile Ads SDK: a native ad. */
public abstract class NativeAd {
    /** An image of a native ad. */
    public interface Image {
        Drawable getDrawable();
    }
}
