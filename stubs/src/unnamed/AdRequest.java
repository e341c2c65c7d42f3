package unnamed;

import java.util.ArrayList;

/** Stand-in for the ad SDK: an ad request. */
public class AdRequest {
    /** The SDK's "no fill" error code. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public final ArrayList<String> testDevices;

    private AdRequest(ArrayList<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final ArrayList<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
