package unnamed;

import android.content.Context;

/** Stand-in for the ad SDK: its start-up, which has nothing to set up here. */
public class AdInitializer {
    public static void initialize(Context context, String appId) {
    }
}
