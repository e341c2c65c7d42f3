package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK: its start-up, which has nothing to set up here. */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
