package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the ad SDK: a banner that never fills, so it stays empty. */
public class BannerAdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
    }
}
