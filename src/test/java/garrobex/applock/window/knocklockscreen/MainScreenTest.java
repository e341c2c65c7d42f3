/*
 * Checks Touch_MainActivity under Robolectric: its lock and clock toggles, its change-password and
 * wallpaper buttons, back handling and its permission requests. main() starts the screen and
 * drains every started intent, keeping the overlay-permission and runtime-permission requests so
 * tests can answer them. The queue is then empty, so nextStarted sees only what the test's own
 * click starts.
 */
package garrobex.applock.window.knocklockscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import garrobex.applock.window.knocklockscreen.activities.Touch_MainActivity;
import garrobex.applock.window.knocklockscreen.service.LockScreenService;
import unnamed.AppConfig;
import unnamed.LockSettings;

import static garrobex.applock.window.knocklockscreen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Both are set by main() from the intents the screen starts on open; permissionRequest keeps
     * its last value when a later call finds none.
     */
    private Intent overlayRequest, permissionRequest;

    @Before
    public void showTheAdScreen() {
        // AppConfig is static, so each test starts from YES whatever an earlier test set.
        AppConfig.adScreenActive = "YES";
    }

    /** The main screen; it first asks for its permissions, the overlay one on a screen of its own. */
    private Touch_MainActivity main() {
        Touch_MainActivity main = start(Touch_MainActivity.class);
        overlayRequest = null;
        // Drains the whole queue, because the screen starts both requests on open and the tests
        // expect an empty queue afterwards.
        for (Intent asked = nextStarted(); asked != null; asked = nextStarted()) {
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(asked.getAction())) {
                overlayRequest = asked;
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
                permissionRequest = asked;
            }
        }
        assertNotNull(overlayRequest);
        return main;
    }

    /** The permission request started since the last look, if any. */
    private static Intent permissionRequest() {
        Intent request = null;
        for (Intent asked = nextStarted(); asked != null; asked = nextStarted()) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
                request = asked;
            }
        }
        return request;
    }

    @Test
    public void theLockToggleWithoutAPasswordOpensTheNewPasswordScreen() {
        main().findViewById(R.id.sw_on_of).performClick();
        assertEquals(".activities.Touch_NewPasswordActivity", nextStartedName());
        // Without a password, no service is started.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void theLockToggleStartsTheServiceAndOffStopsItAndClearsThePassword() {
        // A stored password lets the toggle start the service instead of opening the new-password
        // screen.
        LockSettings.setPassword("ABCD", app());
        ToggleButton lock = main().findViewById(R.id.sw_on_of);
        assertFalse(lock.isChecked());

        lock.performClick();
        assertEquals(LockScreenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(LockSettings.isLockEnabled(app()));

        lock.performClick();
        assertEquals(LockScreenService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(LockSettings.isLockEnabled(app()));
        // Turning the lock off also clears the password, so the next turn-on asks for a new one.
        assertEquals("", LockSettings.getPassword(app()));
    }

    @Test
    public void theClockToggleIsStored() {
        ToggleButton clock = main().findViewById(R.id.sw_24h);
        clock.performClick();
        assertTrue(LockSettings.is24HourFormat(app()));
        clock.performClick();
        assertFalse(LockSettings.is24HourFormat(app()));
    }

    @Test
    public void changePasswordNeedsTheLockOnAndOpensTheScreenThePasswordCallsFor() {
        // With the lock off, the button only shows a toast and starts nothing.
        main().findViewById(R.id.btn_change_pass).performClick();
        assertEquals(string(R.string.please_turn_on_lock), toast());
        assertNull(nextStarted());

        Touch_MainActivity main = main();
        ((ToggleButton) main.findViewById(R.id.sw_on_of)).setChecked(true);
        main.findViewById(R.id.btn_change_pass).performClick();
        assertEquals(".activities.Touch_NewPasswordActivity", nextStartedName());

        // With a stored password and the lock enabled in settings, a fresh screen's button opens
        // Touch_ChangePassword.
        LockSettings.setPassword("ABCD", app());
        LockSettings.setLockEnabled(true, app());
        main().findViewById(R.id.btn_change_pass).performClick();
        assertEquals(".activities.Touch_ChangePassword", nextStartedName());
    }

    @Test
    public void changeWallpaperOpensTheWallpapers() {
        main().findViewById(R.id.btn_change_wallpaper).performClick();
        assertEquals(".activities.Touch_WallpaperActivity", nextStartedName());
    }

    @Test
    public void backOpensTheAdScreenOrCloses() {
        Touch_MainActivity main = main();
        main.onBackPressed();
        assertEquals(".ads.AdActivityFirst", nextStartedName());
        assertTrue(main.isFinishing());

        AppConfig.adScreenActive = "NO";
        // With NO, back closes the screen without starting the ad screen.
        main = main();
        main.onBackPressed();
        assertNull(nextStarted());
        assertTrue(main.isFinishing());
    }

    @Test
    public void thePermissionsAreAskedForAndARefusedOverlayToasts() {
        Touch_MainActivity main = main();
        // The overlay request targets this app through a package: data URI.
        assertEquals("package:" + app().getPackageName(), overlayRequest.getDataString());
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

        // A cancelled overlay result makes the screen show the denial toast.
        shadowOf(main).receiveResult(overlayRequest, Activity.RESULT_CANCELED, null);
        assertEquals("ACTION_MANAGE_OVERLAY_PERMISSION Permission Denied", toast());
    }

    @Test
    public void refusedPermissionsAreAskedForAgainOnlyWhileTheSystemStillAsks() {
        Touch_MainActivity main = main();
        // Every required permission is refused in the answer sent back to the screen.
        int[] refused = new int[Touch_MainActivity.requiredPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, Touch_MainActivity.requiredPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, refused);
        // While the system says a rationale should be shown, a refusal makes the screen ask again;
        // once it says no, the screen stops asking.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        shadowOf(main).receiveResult(permissionRequest, Activity.RESULT_OK, answer);
        Intent askedAgain = permissionRequest();
        assertNotNull(askedAgain);

        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        shadowOf(main).receiveResult(askedAgain, Activity.RESULT_OK, answer);
        // No new request follows a refusal that the system no longer asks about.
        assertNull(permissionRequest());
    }
}
