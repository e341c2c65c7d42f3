package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the ad SDK: a native ad that never fills, so the placeholder stays empty. */
public class NativeAdHelper {
    public static void load(Context context, FrameLayout placeholder) {
    }
}
