/*
 * Reads and writes the lock's settings in one private SharedPreferences file, and each getter
 * falls back to a fixed default when its key is absent. Callers pass a Context on every call,
 * because no preferences object is cached and each call fetches it anew.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock's settings, kept in SharedPreferences. Nothing stored means no password, no wallpaper,
 * lock and 24-hour clock off and key images hidden.
 */
public class LockSettings {
    /**
     * Name of the preferences file; changing it makes every stored setting read back as its
     * default.
     */
    private static final String PREFS = "lock_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * An empty result means no password is set; the main screen's lock toggle then opens the
     * new-password screen instead of starting the service.
     */
    public static String getPassword(Context context) {
        return prefs(context).getString("password", "");
    }

    /**
     * apply() writes to disk in the background, but the in-memory value is seen by the next getter
     * at once, so a read straight after this returns the new password.
     */
    public static void setPassword(String password, Context context) {
        prefs(context).edit().putString("password", password).apply();
    }

    public static boolean isLockEnabled(Context context) {
        return prefs(context).getBoolean("lock_enabled", false);
    }

    public static void setLockEnabled(boolean enabled, Context context) {
        prefs(context).edit().putBoolean("lock_enabled", enabled).apply();
    }

    public static boolean is24HourFormat(Context context) {
        return prefs(context).getBoolean("format_24h", false);
    }

    public static void set24HourFormat(boolean enabled, Context context) {
        prefs(context).edit().putBoolean("format_24h", enabled).apply();
    }

    public static String getWallpaperUri(Context context) {
        return prefs(context).getString("wallpaper_uri", "");
    }

    public static void saveWallpaperUri(String uri, Context context) {
        prefs(context).edit().putString("wallpaper_uri", uri).apply();
    }

    /**
     * Index into the bundled wallpaper list, 0 when none was chosen; WallpaperAdapter stores it on
     * each tap.
     */
    public static int getWallpaperPosition(Context context) {
        return prefs(context).getInt("wallpaper_position", 0);
    }

    public static void setWallpaperPosition(int position, Context context) {
        prefs(context).edit().putInt("wallpaper_position", position).apply();
    }

    public static boolean isShowKeyImages(Context context) {
        return prefs(context).getBoolean("show_key_images", false);
    }

    /**
     * Each key image defaults to an empty string; with all four unset and isShowKeyImages false,
     * the lock tests expect the keys to draw without images.
     */
    public static String getKeyImageA(Context context) {
        return prefs(context).getString("key_image_a", "");
    }

    public static String getKeyImageB(Context context) {
        return prefs(context).getString("key_image_b", "");
    }

    public static String getKeyImageC(Context context) {
        return prefs(context).getString("key_image_c", "");
    }

    public static String getKeyImageD(Context context) {
        return prefs(context).getString("key_image_d", "");
    }
}
