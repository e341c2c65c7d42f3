package unnamed;

import android.content.Context;

/** Stand-in for the ad SDK: the native ad loader. No ad fills, so a load reports no fill. */
public class AdLoaderBuilder {
    public final AdCallback listener;

    private AdLoaderBuilder(AdCallback listener) {
        this.listener = listener;
    }

    /** Loads a native ad. */
    public void a(AdRequest request) {
        if (listener != null) {
            listener.onAdFailed(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        public AdCallback listener;

        public Builder(Context context, String adUnitId) {
        }

        /** Sets the handler of app-install ads. */
        public Builder a(de0.a handler) {
            return this;
        }

        /** Sets the handler of content ads. */
        public Builder a(ee0.a handler) {
            return this;
        }

        /** Sets the native ad options. */
        public Builder a(ae0 options) {
            return this;
        }

        public Builder a(AdCallback listener) {
            this.listener = listener;
            return this;
        }

        public AdLoaderBuilder a() {
            return new AdLoaderBuilder(listener);
        }
    }
}
