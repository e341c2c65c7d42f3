package unnamed;

/** Stand-in for the ad SDK: a native ad's video controller. */
public interface rd0 {
    /** The video's events. */
    abstract class a {
        public void a() {
        }
    }

    void a(a callbacks);

    /** Whether the ad has a video. */
    boolean a();
}
