package unnamed;

/** Stand-in for the ad SDK: native video options. */
public class sd0 {
    public static class a {
        public sd0 a() {
            return new sd0();
        }
    }
}
