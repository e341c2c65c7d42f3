/*
 * Drives the new-password, confirm-password and change-password activities through Robolectric,
 * clicking their key and button views by id and checking the shown text, the latest toast, what
 * LockSettings holds and which activity or service was started next. nextStarted takes the next
 * started intent off Robolectric's queue, so each call consumes one, and null means nothing more
 * was started. Every confirm screen here is given ABCD as the new password, and both
 * change-password tests store ABCD first, so the one WRONG_ENTRY sequence fits both screens.
 */
package garrobex.applock.window.knocklockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import garrobex.applock.window.knocklockscreen.activities.Touch_ChangePassword;
import garrobex.applock.window.knocklockscreen.activities.Touch_NewPasswordActivity;
import garrobex.applock.window.knocklockscreen.activities.Touch_PasswordActivity;
import garrobex.applock.window.knocklockscreen.service.LockScreenService;
import unnamed.AppConfig;
import unnamed.LockSettings;

import static garrobex.applock.window.knocklockscreen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The new-password, confirm-password and change-password screens. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    /**
     * Clicks in the order given, so a list of ids reads as a key sequence; an id missing from the
     * screen makes findViewById return null and the test fails there.
     */
    private static void click(Activity screen, int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
        }
    }

    /**
     * getText gives the characters themselves even while a PasswordTransformationMethod masks them
     * on screen, so the checks work whether or not the field is masked.
     */
    private static String typed(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_pass)).getText().toString();
    }

    /** A wrong entry for the password ABCD: a wrong key, then a key that would run past it. */
    private static final int[] WRONG_ENTRY = {R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_ab1, R.id.btn_a};

    @Test
    public void newPasswordKeysAppendTheirTokensUpToNineCharacters() {
        Touch_NewPasswordActivity screen = start(Touch_NewPasswordActivity.class);
        // Five keys give seven characters, so a key's token can be longer than one character.
        click(screen, R.id.btn_a, R.id.btn_ab1, R.id.btn_ab3, R.id.btn_zx, R.id.btn_cd3);
        assertEquals("AEV1ZXZ", typed(screen));
        // Two more keys bring the text to eleven characters.
        click(screen, R.id.btn_l1, R.id.btn_ah);
        assertEquals("AEV1ZXZV2AH", typed(screen));
        // An eighth key is refused with a toast, and the text is left as it was.
        click(screen, R.id.btn_b);
        assertEquals("Password is too long!", toast());
        assertEquals("AEV1ZXZV2AH", typed(screen));

        click(screen, R.id.btn_clear);
        assertEquals("", typed(screen));
        // All 40 keys of the grid still have a background after Clear.
        assertEquals("the keys still draw after Clear", 40, keysDrawn(screen.getWindow().getDecorView()));
    }

    @Test
    public void newPasswordShowAndHideSwitchTheMasking() {
        AppConfig.startAppId = new String("");
        Touch_NewPasswordActivity screen = start(Touch_NewPasswordActivity.class);
        TextView password = screen.findViewById(R.id.tv_pass);
        // The field starts masked, and each Show click switches the masking.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(screen, R.id.btn_show);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(screen, R.id.btn_show);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The third Show click, with a non-empty startAppId, still unmasks the field.
        AppConfig.startAppId = "startapp-id";
        click(screen, R.id.btn_show);
        // The static field is put back right away, because Robolectric does not reset the app's
        // static fields between tests.
        AppConfig.startAppId = "";
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void newPasswordSaveNeedsFourCharactersAndHandsThemToTheConfirmScreen() {
        Touch_NewPasswordActivity screen = start(Touch_NewPasswordActivity.class);
        // Save with nothing typed only toasts.
        click(screen, R.id.btn_save);
        assertEquals(string(R.string.set_your_pass), toast());
        // Three characters are one short: the screen shows a toast, starts nothing and stays open.
        click(screen, R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_save);
        assertEquals(string(R.string.password_to_short), toast());
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());

        // The fourth key makes ABCD, and Save passes it on under the extra key passwork_new,
        // spelled as the screens use it.
        click(screen, R.id.btn_d, R.id.btn_save);
        Intent confirm = nextStarted();
        assertEquals(Touch_PasswordActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("ABCD", confirm.getStringExtra("passwork_new"));
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds a fresh confirm screen for each call, taken through create, start and resume by
     * setup(), with ABCD as the password to confirm.
     */
    private static Touch_PasswordActivity confirm() {
        Intent intent = new Intent(app(), Touch_PasswordActivity.class).putExtra("passwork_new", "ABCD");
        return Robolectric.buildActivity(Touch_PasswordActivity.class, intent).setup().get();
    }

    @Test
    public void confirmingThePasswordStoresItStartsTheLockAndOffersTheTest() {
        Touch_PasswordActivity screen = confirm();
        // No Save press: the fourth matching key alone stores the password, enables the lock and
        // starts LockScreenService.
        click(screen, R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d);
        assertEquals("ABCD", LockSettings.getPassword(app()));
        assertTrue(LockSettings.isLockEnabled(app()));
        assertEquals(LockScreenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // The dialog offering to try the lock screen is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_yes).performClick();
        // getShortClassName drops the app's package prefix, which leaves the leading dot.
        assertEquals(".activities.Touch_LockScreenActivity", nextStartedName());
        assertTrue(screen.isFinishing());

        // The same flow again, answered No: nothing is started, but the screen still closes.
        screen = confirm();
        click(screen, R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertNull(nextStarted());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void confirmClearsAWrongEntryAndClosesAfterFive() {
        Touch_PasswordActivity screen = confirm();
        click(screen, R.id.btn_a);
        click(screen, R.id.btn_clear);
        assertEquals("", typed(screen));
        assertEquals(40, keysDrawn(screen.getWindow().getDecorView()));

        // Each round is one wrong attempt. It ends with the incorrect-password toast, an emptied
        // field and an animation set on layout_pass.
        for (int i = 0; i < 5; i++) {
            click(screen, WRONG_ENTRY);
            assertEquals(string(R.string.incorrect_password), toast());
            assertEquals("", typed(screen));
            assertNotNull(screen.findViewById(R.id.layout_pass).getAnimation());
        }
        // Five wrong attempts leave the screen open; the first key after them closes it with the
        // too-many-wrong toast.
        assertFalse(screen.isFinishing());
        click(screen, R.id.btn_a);
        assertEquals(string(R.string.too_many_wrong), toast());
        assertTrue(screen.isFinishing());
        // The lock is still not enabled after the screen closes.
        assertFalse(LockSettings.isLockEnabled(app()));
    }

    @Test
    public void confirmBackCloses() {
        Touch_PasswordActivity screen = confirm();
        click(screen, R.id.btn_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changePasswordOpensTheNewPasswordScreenOnTheOldOne() {
        // The change screen checks the entry against the stored password, so it is set before the
        // screen starts.
        LockSettings.setPassword("ABCD", app());
        Touch_ChangePassword screen = start(Touch_ChangePassword.class);
        // The fourth correct key alone opens the new-password screen and closes this one.
        click(screen, R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d);
        assertEquals(".activities.Touch_NewPasswordActivity", nextStartedName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changePasswordCountsTooLongInputAndClosesAfterFive() {
        LockSettings.setPassword("ABCD", app());
        Touch_ChangePassword screen = start(Touch_ChangePassword.class);
        // btn_reset empties the field on this screen, as btn_clear does on the others.
        click(screen, R.id.btn_a, R.id.btn_reset);
        assertEquals("", typed(screen));

        for (int i = 0; i < 5; i++) {
            click(screen, WRONG_ENTRY);
            assertEquals(string(R.string.incorrect_password), toast());
            assertEquals("", typed(screen));
        }
        assertFalse(screen.isFinishing());
        click(screen, R.id.btn_a);
        assertEquals(string(R.string.too_many_wrong), toast());
        assertTrue(screen.isFinishing());
        // Closing after too many wrong attempts opens no new-password screen.
        assertNull(nextStarted());

        screen = start(Touch_ChangePassword.class);
        click(screen, R.id.btn_back);
        assertTrue(screen.isFinishing());
    }
}
