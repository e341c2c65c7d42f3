package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK: an interstitial that never fills. */
public class g implements a {
    public j listener;

    public g(Context context, String placementId) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Loads an ad: nothing arrives. */
    public void b() {
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }

    public void a(j listener) {
        this.listener = listener;
    }
}
