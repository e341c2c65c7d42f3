/*
 * Holds one advertised app's name, package, icon address and an extra string. It also keeps four
 * static lists (main, top, banner, splash) that the ad screens read and the loading code replaces
 * through the setters. The lists start empty, so a screen that reads them before any load sees no
 * apps rather than null.
 */
package unnamed;

import java.util.ArrayList;

/** One app from the ad server, and the lists the ad screens share. */
public class AdItem {
    /**
     * Static, so the lists outlive any one screen and are shared by all of them; the tests reset
     * them to fresh empty lists before each run for the same reason.
     */
    private static ArrayList<AdItem> mainApps = new ArrayList<>();
    private static ArrayList<AdItem> topApps = new ArrayList<>();
    private static ArrayList<AdItem> bannerApps = new ArrayList<>();
    private static ArrayList<AdItem> splashApps = new ArrayList<>();

    private String appName;
    private String packageName;
    private String iconUrl;
    private String extra;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getExtra() {
        return extra;
    }

    public static ArrayList<AdItem> getMainApps() {
        return mainApps;
    }

    /**
     * Replaces the reference, not the contents: a caller that kept the list from getMainApps keeps
     * the old one, and passing null makes later getters return null.
     */
    public static void setMainApps(ArrayList<AdItem> apps) {
        mainApps = apps;
    }

    public static ArrayList<AdItem> getTopApps() {
        return topApps;
    }

    public static void setTopApps(ArrayList<AdItem> apps) {
        topApps = apps;
    }

    public static ArrayList<AdItem> getBannerApps() {
        return bannerApps;
    }

    public static void setBannerApps(ArrayList<AdItem> apps) {
        bannerApps = apps;
    }

    public static ArrayList<AdItem> getSplashApps() {
        return splashApps;
    }

    public static void setSplashApps(ArrayList<AdItem> apps) {
        splashApps = apps;
    }
}
