package unnamed;

/** Stand-in for the ad SDK: native ad options. */
public class ae0 {
    public static class a {
        public a a(sd0 videoOptions) {
            return this;
        }

        public ae0 a() {
            return new ae0();
        }
    }
}
