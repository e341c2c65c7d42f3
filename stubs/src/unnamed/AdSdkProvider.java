package unnamed;

import android.content.Context;

/** Stand-in for the ad SDK: the provider it starts from, which has nothing to set up here. */
public class AdSdkProvider {
    public static AdSdkProvider getInstance(Context context) {
        return new AdSdkProvider();
    }

    public void initialize() {
    }
}
