package garrobex.applock.window.knocklockscreen;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import garrobex.applock.window.knocklockscreen.activities.*;
import garrobex.applock.window.knocklockscreen.ads.*;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void everyActivityStarts() {
        Class<?>[] all = {Ads_SplashActivity.class, AdActivityFirst.class, Local_Interstitial.class, AdActivityClose.class,
                Touch_MainActivity.class, Touch_NewPasswordActivity.class, Touch_ChangePassword.class,
                Touch_LockScreenActivity.class, Touch_WallpaperActivity.class, WallPaperViewActivity.class};
        unnamed.LockSettings.saveWallpaperUri("android.resource://garrobex.applock.window.knocklockscreen/drawable/bg_2", org.robolectric.RuntimeEnvironment.getApplication());
        for (Class<?> c : all) {
            System.out.println("start " + c);
            Robolectric.buildActivity((Class<Activity>) c).setup();
            shadowOf(getMainLooper()).idle();
        }
        Robolectric.buildActivity(Touch_PasswordActivity.class, new Intent().putExtra("passwork_new", "ABCD")).setup();
    }
}
