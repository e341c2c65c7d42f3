package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: a native ad's video controller. */
public interface VideoController {
    /** The video's events. */
    abstract class VideoLifecycleCallbacks {
        /**
         * Only the end event here; the SDK also reports start, play, pause and mute.
         */
        public void onVideoEnd() {
        }
    }

    void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    /** Whether the ad has a video. */
    boolean hasVideoContent();
}
