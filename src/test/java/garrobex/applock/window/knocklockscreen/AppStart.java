/*
 * Launches the splash under Robolectric with native graphics against a local ad server and waits
 * for it to start its next screen. It then builds that screen from the same intent and writes a
 * PNG of each screen to target/. The only assertion is that a next screen was started.
 */
package garrobex.applock.window.knocklockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import adserver.AdServer;
import garrobex.applock.window.knocklockscreen.ads.Ads_SplashActivity;
import unnamed.AppConfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the launcher activity with the ad server stand-in running, until it
 * opens the next screen; a PNG of each screen goes to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 picks a free port, and serverUrl must be set before the splash is built so that
        // its request reaches this server.
        AdServer server = new AdServer(new java.io.File("stubs/adserver/catalogue.json"), 0);
        AppConfig.serverUrl = server.url();
        Activity splash = Robolectric.buildActivity(Ads_SplashActivity.class).setup().get();
        Intent next = null;
        // Up to 200 rounds, each with 50 ms of real sleep so the background request can run and
        // 100 ms of looper time; if nothing starts, the wait ends after about 10 seconds of real
        // time.
        for (int i = 0; i < 200 && next == null; i++) {
            // If the next screen starts within the first five rounds, the loop ends first and no
            // splash image is written.
            if (i == 5) {
                snapshot(splash, "target/start-1-splash.png");
            }
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the splash opens the next screen", next);
        // Builds the next screen from its class name and the very intent the splash sent, so any
        // extras the splash added reach it.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // A fixed 20 rounds let the screen's own loading and images settle before the snapshot.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        snapshot(activity, "target/start-2-next.png");
        System.out.println("Started " + screen.getSimpleName() + "; screens in target/start-*.png");
        server.stop();
    }

    private static void snapshot(Activity activity, String file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
