package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK: an interstitial that never fills. */
public class InterstitialAd implements Ad {
    public InterstitialAdListener listener;

    /**
     * The placement ID is ignored here, unlike the SDK.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Loads an ad: nothing arrives. */
    public void loadAd() {
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }
}
