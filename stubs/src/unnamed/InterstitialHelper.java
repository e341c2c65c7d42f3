package unnamed;

import android.content.Context;

/** Stand-in for the ad SDK: an interstitial that never fills; a load reports no fill. */
public class InterstitialHelper {
    public String adUnitId;
    public AdCallback listener;

    public InterstitialHelper(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdCallback listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Fails before loadAd returns; a real load answers later.
        if (listener != null) {
            listener.onAdFailed(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
