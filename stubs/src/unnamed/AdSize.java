package unnamed;

import android.content.Context;

/** Stand-in for the ad SDK: a banner's size. */
public class AdSize {
    public final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** The adaptive banner size for a width in dp. */
    public static AdSize getAdaptiveSize(Context context, int width) {
        return new AdSize(width);
    }
}
