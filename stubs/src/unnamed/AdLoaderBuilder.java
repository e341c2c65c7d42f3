package unnamed;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/** Stand-in for the ad SDK: the native ad loader. No ad fills, so a load reports no fill. */
public class AdLoaderBuilder {
    public final AdCallback listener;

    private AdLoaderBuilder(AdCallback listener) {
        this.listener = listener;
    }

    /** Loads a native ad. */
    public void loadAd(AdRequest request) {
        // Reports no fill before loadAd returns; a real load answers later, from the network.
        if (listener != null) {
            listener.onAdFailed(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        public AdCallback listener;

        public Builder(Context context, String adUnitId) {
        }

        /** Sets the handler of app-install ads. */
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener handler) {
            return this;
        }

        /** Sets the handler of content ads. */
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener handler) {
            return this;
        }

        /** Sets the native ad options. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdCallback listener) {
            this.listener = listener;
            return this;
        }

        public AdLoaderBuilder build() {
            return new AdLoaderBuilder(listener);
        }
    }
}
