package unnamed;

/**
 * Ad and server settings. Ads_SplashActivity.AdDataTask overwrites the ad ids with the ones the
 * ad server sends.
 */
public class AppConfig {
    /**
     * These are mutable statics shared across the process. The tests reset the ones the ad server
     * overwrites before each run.
     */
    public static boolean adsEnabled = true;
    /** "YES" opens AdActivityFirst after the splash and on back from the main screen. */
    public static String adScreenActive = "YES";
    /**
     * The defaults stay in use when the ad server cannot be reached or answers with no apps.
     */
    public static String startAppId = "";
    public static String adAppId = "app-id";
    public static String bannerAdUnitId = "banner-unit";
    public static String interstitialAdUnitId = "interstitial-unit";
    public static String nativeAdUnitId = "native-unit";
    public static String fbInterstitialId1 = "fb-interstitial-1";
    public static String fbInterstitialId2 = "fb-interstitial-2";
    /** Base of every ad server request; it must end with a path separator. */
    public static String serverUrl = "https://adservice.example/prank_adservice/";
    public static String privacyPolicyUrl = "https://adservice.example/privacy_policy.html";
    /** Set when the ad server sent splash ads, which Local_Interstitial shows. */
    public static boolean splashAdsAvailable = false;
}
