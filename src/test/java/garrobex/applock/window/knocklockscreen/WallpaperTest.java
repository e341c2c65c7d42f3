/*
 * Checks the wallpaper grid and its image picking, the full-screen preview, and that the three
 * password screens, the lock screen activity and the service's overlay all draw the wallpaper
 * stored in LockSettings. A drawn wallpaper is recognised by the colour of its top-left pixel,
 * compared with the known colour of the built-in bg_5. GraphicsMode NATIVE makes Robolectric
 * decode and draw real bitmaps, so getPixel returns true pixel data. Wallpapers load in the
 * background, so colour() lets the main looper and the clock run until a bitmap is set. A
 * LockScreenService started by a test is kept in a field and destroyed after that test.
 */
package garrobex.applock.window.knocklockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import garrobex.applock.window.knocklockscreen.activities.Touch_ChangePassword;
import garrobex.applock.window.knocklockscreen.activities.Touch_LockScreenActivity;
import garrobex.applock.window.knocklockscreen.activities.Touch_NewPasswordActivity;
import garrobex.applock.window.knocklockscreen.activities.Touch_PasswordActivity;
import garrobex.applock.window.knocklockscreen.activities.Touch_WallpaperActivity;
import garrobex.applock.window.knocklockscreen.activities.WallPaperViewActivity;
import garrobex.applock.window.knocklockscreen.service.LockScreenService;
import unnamed.LockSettings;

import static android.os.Looper.getMainLooper;
import static garrobex.applock.window.knocklockscreen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The wallpapers and the preview, and the wallpaper the lock screens draw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * A built-in wallpaper stored as an android.resource URI of package, type and name; tapping
     * grid position 4 stores exactly this string.
     */
    private static final String BG_5 = "android.resource://garrobex.applock.window.knocklockscreen/drawable/bg_5";
    /**
     * The expected colour of the top-left pixel of bg_5 once drawn, compared with the pixel at (0,
     * 0).
     */
    private static final int BG_5_COLOUR = Color.rgb(0xEF, 0x6C, 0x00);

    /**
     * JUnit makes a new instance for each test, so the field is null except in the test that
     * starts the service.
     */
    private ServiceController<LockScreenService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void theGridShowsTheWallpapersInTwoColumnsAndATapStoresOneAndOpensThePreview() {
        Touch_WallpaperActivity screen = start(Touch_WallpaperActivity.class);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // The grid holds 14 wallpapers in 2 columns, and the first cell already shows an image
        // right after setup.
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());

        // Position 4 is the fifth item, and it stores position 4 together with the bg_5 URI, then
        // opens the preview.
        grid.getLayoutManager().findViewByPosition(4).performClick();
        assertEquals(4, LockSettings.getWallpaperPosition(app()));
        assertEquals(BG_5, LockSettings.getWallpaperUri(app()));
        assertEquals(".activities.WallPaperViewActivity", nextStartedName());
    }

    @Test
    public void addImageStoresThePickedImageAndACancelToasts() {
        Touch_WallpaperActivity screen = start(Touch_WallpaperActivity.class);
        screen.findViewById(R.id.btn_add_img).performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // receiveResult delivers the picker's answer to the request just made; the content URI is
        // stored as it came.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", LockSettings.getWallpaperUri(app()));

        screen.findViewById(R.id.btn_add_img).performClick();
        // A cancel with no data only toasts, and the URI from the first pick stays stored.
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals(string(R.string.not_select_photo), toast());
        assertEquals("content://media/external/images/media/7", LockSettings.getWallpaperUri(app()));
    }

    @Test
    public void theBackButtonClosesAndSystemBackReturnsToTheMainScreen() {
        Touch_WallpaperActivity screen = start(Touch_WallpaperActivity.class);
        // System back starts the main screen, while the on-screen back button finishes this one.
        screen.onBackPressed();
        assertEquals(".activities.Touch_MainActivity", nextStartedName());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * settleUntil tries up to 200 rounds of 100 ms of looper time, about 20 s in all. If no
     * BitmapDrawable arrives by then, the cast or getBitmap throws and the test fails.
     */
    private static int colour(ImageView view) throws InterruptedException {
        settleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void thePreviewShowsTheStoredWallpaperWithoutTheActionBar() throws Exception {
        // The URI is saved before the preview starts, since the wallpaper is checked only after
        // start.
        LockSettings.saveWallpaperUri(BG_5, app());
        WallPaperViewActivity preview = start(WallPaperViewActivity.class);
        assertFalse(preview.getSupportActionBar().isShowing());
        assertEquals(BG_5_COLOUR, colour(preview.findViewById(R.id.imageView)));
    }

    @Test
    public void thePasswordScreensAndTheOverlayDrawTheStoredWallpaper() throws Exception {
        LockSettings.saveWallpaperUri(BG_5, app());
        LockSettings.setPassword("ABCD", app());
        Intent confirm = new Intent(app(), Touch_PasswordActivity.class).putExtra("passwork_new", "ABCD");
        // The three password screens show the wallpaper in image_back, and the confirm screen gets
        // the same extra as in the password tests.
        Activity[] screens = {start(Touch_NewPasswordActivity.class), start(Touch_ChangePassword.class),
                Robolectric.buildActivity(Touch_PasswordActivity.class, confirm).setup().get()};
        for (Activity screen : screens) {
            // The local class name is the failure message, naming the screen that drew something
            // else.
            assertEquals(screen.getLocalClassName(), BG_5_COLOUR, colour(screen.findViewById(R.id.image_back)));
        }
        // The lock screen activity draws it in image_background instead.
        assertEquals(BG_5_COLOUR, colour(start(Touch_LockScreenActivity.class).findViewById(R.id.image_background)));

        // Starts the service as the system would, with flags 0 and start id 1.
        service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper runs the screen-off broadcast, after which the service's lockView
        // holds a view with image_background.
        shadowOf(getMainLooper()).idle();
        assertEquals(BG_5_COLOUR, colour(service.get().lockView.findViewById(R.id.image_background)));
    }
}
