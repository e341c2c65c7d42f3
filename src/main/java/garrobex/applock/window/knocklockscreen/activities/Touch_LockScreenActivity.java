/*
 * Shows a lock-screen keypad of image keys and unlocks by finishing itself once the taps spell the
 * stored password. onCreate binds the keys, loads the password and its length, then clears the
 * input state. Each tap goes through onClick, which maps the view id to a key code, and then into
 * handleKeyPress, which appends the code, compares it with the stored password and counts failed
 * entries. enteredPassword, attemptCount, savedPassword and passwordLength are the state these
 * methods share. After five failures, the next tap sends the user to Touch_NewPasswordActivity
 * instead.
 */
package garrobex.applock.window.knocklockscreen.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import garrobex.applock.window.knocklockscreen.R;
import unnamed.BaseActivity;
import com.squareup.picasso.Picasso;
import unnamed.LockSettings;

/**
 * The activity is itself the click listener, so all 40 keypad views share one onClick dispatch.
 */
@SuppressLint("WrongConstant")
public class Touch_LockScreenActivity extends unnamed.BaseActivity implements View.OnClickListener {
    /**
     * wrongAnimation plays on the whole entry layout after a failed entry, while clickAnimation
     * plays on the single key that was tapped.
     */
    public Animation wrongAnimation, clickAnimation;
    /**
     * enteredPassword holds the concatenated key codes typed so far and is null until resetState
     * runs. savedPassword is the stored password it is compared against.
     */
    public String enteredPassword, savedPassword;
    /**
     * Length of savedPassword in characters, not in key presses, since some keys add two
     * characters.
     */
    public int passwordLength;
    public RelativeLayout checkPassLayout;
    /**
     * Field names do not follow the key codes they send: keyE, for instance, is bound to btn_ab1
     * and sends "E", while KeyV1 to KeyV4 send "V1" to "V4".
     */
    public ImageView keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI, keyJ,KeyV1, KeyV2, KeyV3, KeyV4;
    public ImageView keyK, keyL, keyM, keyN, keyO, keyP, keyQ, keyR, keyS, keyT, keyV, keyW, keyU, keyX, keyY, keyZ, keyZX, keyZC, keyZV, keyZB, keyZN, keyAS, keyAD, keyAF, keyAG, keyAH;
    public ImageView backgroundImage;
    /**
     * Number of completed wrong entries since the last resetState. Once it reaches 5, the next tap
     * leaves for the new-password screen.
     */
    public int attemptCount;
    /**
     * Stored image URIs for the first four keys, read once in initViews.
     */
    public String imageUrlA, imageUrlB, imageUrlC, imageUrlD;
    /**
     * Set on every tap and cleared only by resetState, so it is already true by the time the
     * length check in handleKeyPress reads it.
     */
    public boolean touched;
    public Vibrator vibrator;

    @Override
    public void onBackPressed() {
        // Shows the unsaved-password notice, then hands the back press to the parent activity's
        // handling.
        Toast.makeText(this, R.string.has_not_saved, Toast.LENGTH_SHORT).show();
        super.onBackPressed();
    }

    // Appends the pressed key to the entered password and checks it against the saved one.
    public final void handleKeyPress(String key, ImageView view) {
        // Vibrates for 200 ms on each tap, using a VibrationEffect on API 26 and up and the
        // duration-only call below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
        touched = true;
        // The limit is checked before the key is used, so after the fifth wrong entry the count
        // stays at 5 until another tap arrives. That tap is not appended; it opens
        // Touch_NewPasswordActivity and this screen finishes.
        if (this.attemptCount >= 5) {
            Toast.makeText(this, R.string.please_make_new_pass, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, Touch_NewPasswordActivity.class));
            finish();
        } else {
            // Appends only while the entry is shorter than the password. A two-character code can
            // still push it past the length: "ABC" plus "AD" gives "ABCAD", length 5, against a
            // four-character password.
            if (this.enteredPassword.length() < this.passwordLength && touched) {
                this.enteredPassword += key;
                view.startAnimation(this.clickAnimation);
            }
            // A match unlocks by finishing the activity. With a saved "ABAD", the taps A, B, AD
            // give "ABAD" and end the screen after three presses.
            if (this.savedPassword.equals(this.enteredPassword)) {
                finish();
            } else if (this.enteredPassword.length() >= this.passwordLength) {
                this.checkPassLayout.startAnimation(this.wrongAnimation);
                this.enteredPassword = "";
                this.attemptCount++;
                Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Caches the stored password and its length. On any exception it shows an error toast and
     * leaves both fields unchanged.
     */
    public final void loadPassword() {
        try {
            this.savedPassword = LockSettings.getPassword(this);
            this.passwordLength = this.savedPassword.length();
        } catch (Exception e) {
            Toast.makeText(this, R.string.have_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the input, the failed count and the touched flag. onCreate calls it after
     * loadPassword, so enteredPassword is an empty string rather than null before the first tap
     * reaches its length check.
     */
    public final void resetState() {
        this.enteredPassword = "";
        this.attemptCount = 0;
        touched = false;
    }

    /**
     * Loads the user's wallpaper into the background view. If reading the URI or starting the load
     * throws, it falls back to the bundled bg_3 drawable.
     */
    public final void loadBackground() {
        try {
            Picasso.with(this).load(LockSettings.getWallpaperUri(this)).into(backgroundImage);
        } catch (Exception e) {
            Picasso.with(this).load(Integer.valueOf(R.drawable.bg_3)).into(backgroundImage);
        }
    }


    /**
     * Binds all 40 key views and registers this activity as their click listener, then loads the
     * background, both animations and the custom images for the first four keys. The animations
     * must be ready before any tap, because handleKeyPress starts them directly.
     */
    public final void initViews() {
        keyA = findViewById(R.id.btn_a);
        keyB = findViewById(R.id.btn_b);
        keyC = findViewById(R.id.btn_c);
        keyD = findViewById(R.id.btn_d);
        keyE = findViewById(R.id.btn_ab1);
        keyF = findViewById(R.id.btn_ab2);
        keyG = findViewById(R.id.btn_cd1);
        keyH = findViewById(R.id.btn_cd2);
        keyI = findViewById(R.id.btn_i);
        keyJ = findViewById(R.id.btn_j);
        keyK = findViewById(R.id.btn_k);
        keyL = findViewById(R.id.btn_l);
        keyM = findViewById(R.id.btn_m);
        keyN = findViewById(R.id.btn_n);
        keyO = findViewById(R.id.btn_o);
        keyP = findViewById(R.id.btn_p);
        keyQ = findViewById(R.id.btn_q);
        keyR = findViewById(R.id.btn_r);
        keyS = findViewById(R.id.btn_s);
        keyT = findViewById(R.id.btn_t);
        KeyV1 = findViewById(R.id.btn_ab3);
        KeyV2 = findViewById(R.id.btn_l1);
        KeyV3 = findViewById(R.id.btn_p1);
        KeyV4 = findViewById(R.id.btn_t1);
        keyV = findViewById(R.id.btn_v);
        keyW = findViewById(R.id.btn_w);
        keyU = findViewById(R.id.btn_u);
        keyX = findViewById(R.id.btn_x);
        keyY = findViewById(R.id.btn_y);
        keyZ = findViewById(R.id.btn_cd3);
        keyZX = findViewById(R.id.btn_zx);
        keyZC = findViewById(R.id.btn_zc);
        keyZV = findViewById(R.id.btn_zv);
        keyZB = findViewById(R.id.btn_zb);
        keyZN = findViewById(R.id.btn_zn);
        keyAS = findViewById(R.id.btn_as);
        keyAD = findViewById(R.id.btn_ad);
        keyAF = findViewById(R.id.btn_af);
        keyAG = findViewById(R.id.btn_ag);
        keyAH = findViewById(R.id.btn_ah);

        backgroundImage = findViewById(R.id.image_background);
        checkPassLayout = findViewById(R.id.layout_check_pass);

        keyA.setOnClickListener(this);
        keyB.setOnClickListener(this);
        keyC.setOnClickListener(this);
        keyD.setOnClickListener(this);
        keyE.setOnClickListener(this);
        keyF.setOnClickListener(this);
        keyG.setOnClickListener(this);
        keyH.setOnClickListener(this);
        keyI.setOnClickListener(this);
        keyJ.setOnClickListener(this);
        keyK.setOnClickListener(this);
        keyL.setOnClickListener(this);
        keyM.setOnClickListener(this);
        keyN.setOnClickListener(this);
        keyO.setOnClickListener(this);
        keyP.setOnClickListener(this);
        keyQ.setOnClickListener(this);
        keyR.setOnClickListener(this);
        keyS.setOnClickListener(this);
        keyT.setOnClickListener(this);
        KeyV1.setOnClickListener(this);
        KeyV2.setOnClickListener(this);
        KeyV3.setOnClickListener(this);
        KeyV4.setOnClickListener(this);
        keyV.setOnClickListener(this);
        keyW.setOnClickListener(this);
        keyU.setOnClickListener(this);
        keyX.setOnClickListener(this);
        keyY.setOnClickListener(this);
        keyZ.setOnClickListener(this);
        keyZX.setOnClickListener(this);
        keyZC.setOnClickListener(this);
        keyZV.setOnClickListener(this);
        keyZB.setOnClickListener(this);
        keyZN.setOnClickListener(this);
        keyAS.setOnClickListener(this);
        keyAD.setOnClickListener(this);
        keyAF.setOnClickListener(this);
        keyAG.setOnClickListener(this);
        keyAH.setOnClickListener(this);

        loadBackground();

        this.clickAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click);
        this.wrongAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_wrong_password);

        // Only keys A to D get user-set images here; this method sets no image on the other keys.
        imageUrlA = LockSettings.getKeyImageA(this);
        imageUrlB = LockSettings.getKeyImageB(this);
        imageUrlC = LockSettings.getKeyImageC(this);
        imageUrlD = LockSettings.getKeyImageD(this);

        Picasso.with(this).load(Uri.parse(imageUrlA)).into(keyA);
        Picasso.with(this).load(Uri.parse(imageUrlB)).into(keyB);
        Picasso.with(this).load(Uri.parse(imageUrlC)).into(keyC);
        Picasso.with(this).load(Uri.parse(imageUrlD)).into(keyD);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_lock_screen);
        // Shows the prompt toast each time the screen is created.
        Toast.makeText(this, R.string.try_to_new_pass, Toast.LENGTH_SHORT).show();
        // Cached once, because every tap vibrates through it.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Order matters here. initViews needs the content view set above, loadPassword supplies
        // passwordLength for the length checks, and resetState initialises enteredPassword.
        initViews();
        loadPassword();
        resetState();
    }

    @Override
    public void onClick(View view) {
        // Translates the clicked view id into the key code to append and the view to animate.
        // Codes are one or two characters long.
        switch (view.getId()) {
            case R.id.btn_a:
                handleKeyPress("A", keyA);
                break;
            case R.id.btn_ab1:
                handleKeyPress("E", keyE);
                break;
            case R.id.btn_ab2:
                handleKeyPress("F", keyF);
                break;
            // Several ids send codes unrelated to their names, such as btn_ab3 sending "V1" and
            // btn_cd3 sending "Z". The stored password has to be built from these codes.
            case R.id.btn_ab3:
                handleKeyPress("V1", KeyV1);
                break;
            case R.id.btn_ad:
                handleKeyPress("AD", keyAD);
                break;
            case R.id.btn_af:
                handleKeyPress("AF", keyAF);
                break;
            case R.id.btn_ag:
                handleKeyPress("AG", keyAG);
                break;
            case R.id.btn_ah:
                handleKeyPress("AH", keyAH);
                break;
            case R.id.btn_as:
                handleKeyPress("AS", keyAS);
                break;

            case R.id.btn_b:
                handleKeyPress("B", keyB);
                break;
            case R.id.btn_c:
                handleKeyPress("C", keyC);
                break;
            case R.id.btn_cd1:
                handleKeyPress("G", keyG);
                break;
            case R.id.btn_cd2:
                handleKeyPress("H", keyH);
                break;
            case R.id.btn_cd3:
                handleKeyPress("Z", keyZ);
                break;
            case R.id.btn_d:
                handleKeyPress("D", keyD);
                break;

            case R.id.btn_i:
                handleKeyPress("I", keyI);
                break;
            case R.id.btn_j:
                handleKeyPress("J", keyJ);
                break;
            case R.id.btn_k:
                handleKeyPress("K", keyK);
                break;
            case R.id.btn_l:
                handleKeyPress("L", keyL);
                break;
            case R.id.btn_l1:
                handleKeyPress("V2", KeyV2);
                break;
            case R.id.btn_m:
                handleKeyPress("M", keyM);
                break;
            case R.id.btn_n:
                handleKeyPress("N", keyN);
                break;
            case R.id.btn_o:
                handleKeyPress("O", keyO);
                break;
            case R.id.btn_p:
                handleKeyPress("P", keyP);
                break;
            case R.id.btn_p1:
                handleKeyPress("V3", KeyV3);
                break;
            case R.id.btn_q:
                handleKeyPress("Q", keyQ);
                break;
            case R.id.btn_r:
                handleKeyPress("R", keyR);
                break;
            case R.id.btn_s:
                handleKeyPress("S", keyS);
                break;
            case R.id.btn_t:
                handleKeyPress("T", keyT);
                break;
            case R.id.btn_t1:
                handleKeyPress("V4", KeyV4);
                break;
            case R.id.btn_u:
                handleKeyPress("U", keyU);
                break;
            case R.id.btn_v:
                handleKeyPress("V",keyV);
                break;
            case R.id.btn_w:
                handleKeyPress("W", keyW);
                break;
            case R.id.btn_x:
                handleKeyPress("X", keyX);
                break;
            case R.id.btn_y:
                handleKeyPress("Y", keyY);
                break;
            case R.id.btn_zb:
                handleKeyPress("ZB", keyZB);
                break;
            case R.id.btn_zc:
                handleKeyPress("ZC", keyZC);
                break;
            case R.id.btn_zn:
                handleKeyPress("ZN", keyZN);
                break;
            case R.id.btn_zv:
                handleKeyPress("ZV", keyZV);
                break;
            case R.id.btn_zx:
                handleKeyPress("ZX", keyZX);
                break;
            // Clicks from any view not listed above are ignored.
            default:
                break;
        }
    }
}
