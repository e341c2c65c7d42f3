package unnamed;

/** Stand-in for the ad SDK: the listener of an ad's life. */
public abstract class AdCallback {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailed(int errorCode) {
    }
}
