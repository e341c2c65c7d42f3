/*
 * Drives LockScreenService under Robolectric. Screen-off and phone-state broadcasts show or hide
 * its overlay view, and key touches on that overlay are checked against the stored password.
 * Before each test the password AV1B (keys btn_a, btn_ab3, btn_b) is stored and the service is
 * started. After each test the service is destroyed, unless a test already did so. The last three
 * tests run the lock-screen test activity instead, which checks the same stored password through
 * clicks.
 */
package garrobex.applock.window.knocklockscreen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import garrobex.applock.window.knocklockscreen.activities.Touch_LockScreenActivity;
import garrobex.applock.window.knocklockscreen.service.LockScreenService;
import unnamed.LockSettings;

import static android.os.Looper.getMainLooper;
import static garrobex.applock.window.knocklockscreen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The lock overlay and the lock-screen test. The password is A, V1, B. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private ServiceController<LockScreenService> controller;
    private LockScreenService service;

    @Before
    public void startService() {
        LockSettings.setPassword("AV1B", app());
        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1; after this, the
        // receiver-count test expects exactly one screen receiver registered.
        controller = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        service = controller.get();
    }

    @After
    public void stopService() {
        // A test that already destroyed the service leaves the thread ended, so this check avoids
        // destroying it twice.
        if (service.inputResetThread.isAlive()) {
            controller.destroy();
        }
    }

    private static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling runs the receivers before the
        // next assertion.
        shadowOf(getMainLooper()).idle();
    }

    private boolean overlayShown() {
        // The overlay counts as shown while its view is attached to a window.
        return service.lockView.isAttachedToWindow();
    }

    private void key(int id) {
        touch(service.lockView.findViewById(id));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void screenOffShowsTheOverlayAndThePasswordRemovesIt() {
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(overlayShown());
        assertEquals("the keys draw, their images hidden", 40, keysDrawn(service.lockView));
        key(R.id.btn_a);
        key(R.id.btn_ab3);
        assertTrue(overlayShown());
        key(R.id.btn_b);
        assertFalse(overlayShown());
    }

    @Test
    public void aWrongEntrySaysSoForASecondAndTheOverlayStays() {
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // B, A, V1 uses the right keys in the wrong order, so only the order is wrong.
        key(R.id.btn_b);
        key(R.id.btn_a);
        key(R.id.btn_ab3);
        TextView notification = service.lockView.findViewById(R.id.tv_notification);
        assertEquals(string(R.string.wrong_password), notification.getText().toString());
        assertTrue(overlayShown());
        // The message clears after one second of looper time.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("", notification.getText().toString());

        key(R.id.btn_a);
        key(R.id.btn_ab3);
        key(R.id.btn_b);
        // The correct three keys unlock right after the wrong entry, so a wrong entry clears what
        // was typed.
        assertFalse("the input starts again after a wrong entry", overlayShown());
    }

    @Test
    public void theClockFollowsThe24HourSetting() {
        LockSettings.set24HourFormat(true, app());
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The setting is read again each time the overlay shows: HH:mm when it is on, and a null
        // 24-hour format with h:mm as the 12-hour one when it is off.
        assertEquals("HH:mm", service.timeClock.getFormat24Hour());
        // Unlocks so that the next screen-off shows the overlay again with the new setting.
        key(R.id.btn_a);
        key(R.id.btn_ab3);
        key(R.id.btn_b);

        LockSettings.set24HourFormat(false, app());
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(service.timeClock.getFormat24Hour());
        assertEquals("h:mm", service.timeClock.getFormat12Hour());
    }

    @Test
    public void aCallRemovesTheOverlayAndItsEndShowsItAgain() {
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A ringing state hides the overlay, and the idle state brings it back.
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertFalse(overlayShown());
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(overlayShown());
    }

    @Test
    public void theInputResetsThreeSecondsAfterAKeyPress() throws Exception {
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        key(R.id.btn_a);
        // Real time rather than looper time, because the reset runs on the service's own thread; 4
        // s exceeds the 3 s reset, so A is forgotten and V1, B alone do not unlock.
        Thread.sleep(4000);
        key(R.id.btn_ab3);
        key(R.id.btn_b);
        assertTrue(overlayShown());
    }

    @Test
    public void removingTheTaskAsksForARestart() {
        // onTaskRemoved schedules an alarm whose PendingIntent restarts LockScreenService.
        service.onTaskRemoved(new Intent());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        PendingIntent operation = alarms.getNextScheduledAlarm().operation;
        assertEquals(LockScreenService.class.getName(), shadowOf(operation).getSavedIntent().getComponent().getClassName());
        assertTrue("Android 12 and later refuse a PendingIntent that is neither mutable nor immutable",
                (shadowOf(operation).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
    }

    private static long screenReceivers() {
        // Counts only the service's ScreenStateReceiver among all receivers registered with the
        // app.
        return shadowOf(app()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof LockScreenService.ScreenStateReceiver).count();
    }

    @Test
    public void aSecondStartKeepsOneReceiverAndTheEndReleasesItAndTheInputThread() throws Exception {
        // A second start with id 2 must not register a second receiver.
        controller.startCommand(0, 2);
        assertEquals(1, screenReceivers());
        controller.destroy();
        assertEquals(0, screenReceivers());
        // join waits up to one second for the thread to end after destroy.
        service.inputResetThread.join(1000);
        assertFalse(service.inputResetThread.isAlive());
    }

    private static void click(Touch_LockScreenActivity screen, int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
        }
    }

    @Test
    public void theLockScreenTestClosesOnTheStoredPassword() {
        Touch_LockScreenActivity screen = start(Touch_LockScreenActivity.class);
        assertEquals("keys A to D draw with no key images stored", 40, keysDrawn(screen.getWindow().getDecorView()));
        click(screen, R.id.btn_a, R.id.btn_ab3, R.id.btn_b);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLockScreenTestShakesOnAWrongEntryAndAfterFiveAsksForANewPassword() {
        Touch_LockScreenActivity screen = start(Touch_LockScreenActivity.class);
        // Five wrong entries in a row each show a toast and animate the check layout, without
        // closing the screen.
        for (int i = 0; i < 5; i++) {
            click(screen, R.id.btn_b, R.id.btn_a, R.id.btn_ab3);
            assertEquals(string(R.string.wrong_password), toast());
            assertNotNull(screen.findViewById(R.id.layout_check_pass).getAnimation());
            assertFalse(screen.isFinishing());
        }
        // The next key press after the fifth wrong entry sends the user to set a new password and
        // closes this screen.
        click(screen, R.id.btn_a);
        assertEquals(string(R.string.please_make_new_pass), toast());
        assertEquals(".activities.Touch_NewPasswordActivity", nextStartedName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backFromTheLockScreenTestSaysItWasNotTried() {
        Touch_LockScreenActivity screen = start(Touch_LockScreenActivity.class);
        // Back before any correct entry shows the has_not_saved toast.
        screen.onBackPressed();
        assertEquals(string(R.string.has_not_saved), toast());
    }
}
