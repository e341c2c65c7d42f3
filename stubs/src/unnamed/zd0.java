package unnamed;

import android.graphics.drawable.Drawable;

/** Stand-in for the ad SDK: a native ad. */
public abstract class zd0 {
    /** An image of a native ad. */
    public interface b {
        Drawable a();
    }
}
