/*
 * Confirms a new lock password by having the user enter it again on a grid of image keys, then
 * saves it and turns the lock on. The target string comes from the launching intent's
 * "passwork_new" extra. onCreate lays out the screen, binds every view and sets up two
 * interstitial ad sources. Each key tap goes through onClick to addKeyInput, which appends that
 * key's string to passText, resets and counts a wrong try when the text would grow too long, and
 * on an exact match stores the password and starts LockScreenService. The Clear button may show an
 * interstitial first and clear the input when it closes.
 */
package garrobex.applock.window.knocklockscreen.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import garrobex.applock.window.knocklockscreen.R;
import garrobex.applock.window.knocklockscreen.service.LockScreenService;

import unnamed.AdCallback;
import unnamed.AdRequest;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import com.squareup.picasso.Picasso;
import unnamed.InterstitialHelper;
import unnamed.LockSettings;

/**
 * Every key, the show/hide button, Clear and Back use this activity as their click listener, so
 * onClick sorts taps by view id.
 */
@SuppressLint("WrongConstant")
public class Touch_PasswordActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Forty key views, each tied in onClick to a fixed string of one or two characters. Field
     * names, resource ids and those strings do not always match: keyE is R.id.btn_ab1, for
     * example.
     */
    public ImageView keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI,
            keyJ, keyK, keyL, keyM, keyN, keyO, keyP, keyQ, keyR, keyS, keyT,
            keyV1, keyV2, keyV3, keyV4, keyU, keyV, keyW, keyX, keyY, keyZ,
            keyZX, keyZC, keyZV, keyZB, keyZN, keyAS, keyAD, keyAF, keyAG,
            keyAH;
    public TextView passText;
    public TextView clearButton;
    public ImageView showPasswordButton;
    public ImageView backgroundImage;
    public ImageView backButton;
    public LinearLayout passLayout;
    public Animation clickAnimation, wrongAnimation;
    /**
     * The password to confirm, read from the intent in bindViews. Entered text must equal it
     * exactly.
     */
    public String newPassword;
    /**
     * Cached length of newPassword and the upper bound on typed characters. Keys can add two
     * characters, so this is not a count of key presses.
     */
    public int passwordLength;
    /**
     * wrongCount counts resets caused by overlong input, and five of them close the screen on the
     * next key. attemptCount goes up on every key and is reset by clearInput.
     */
    public int wrongCount, attemptCount = 0;
    /**
     * Starts false, so the first tap on the show button reveals the text.
     */
    public boolean passwordVisible;
    public Vibrator vibrator;
    public InterstitialHelper interstitialHelper;
    /**
     * Overlay that stays visible for the two-second wait before an interstitial is shown from the
     * Clear button.
     */
    public RelativeLayout loaderLayout;
    public InterstitialAd interstitialAd;

    /**
     * Flips passwordVisible and keeps the button icon and passText's transformation method in
     * step: hide_off with masking, hide with plain text.
     */
    public final void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            Picasso.with(this).load(R.drawable.hide_off)
                    .into(showPasswordButton);
            passText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            passwordVisible = true;
            Picasso.with(this).load(R.drawable.hide)
                    .into(showPasswordButton);
            passText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }

    }

    /**
     * The ad close listeners clear the input only while this is 0. The Clear button sets it to 0
     * before an ad is shown.
     */
    public int clearPending;

    /**
     * Empties the entered text, resets attemptCount and removes the drawable from all 40 key
     * views. It runs from the Clear button directly, after the delayed ad check, or from either
     * ad's close listener.
     */
    public final void clearInput() {
        passText.setText("");
        attemptCount = 0;
        keyB.setImageDrawable(null);
        keyA.setImageDrawable(null);
        keyC.setImageDrawable(null);
        keyD.setImageDrawable(null);
        keyI.setImageDrawable(null);
        keyE.setImageDrawable(null);
        keyF.setImageDrawable(null);
        keyG.setImageDrawable(null);
        keyH.setImageDrawable(null);
        keyJ.setImageDrawable(null);
        keyK.setImageDrawable(null);
        keyL.setImageDrawable(null);
        keyM.setImageDrawable(null);
        keyN.setImageDrawable(null);
        keyO.setImageDrawable(null);
        keyP.setImageDrawable(null);
        keyQ.setImageDrawable(null);
        keyR.setImageDrawable(null);
        keyS.setImageDrawable(null);
        keyT.setImageDrawable(null);
        keyZX.setImageDrawable(null);
        keyZC.setImageDrawable(null);
        keyZV.setImageDrawable(null);
        keyZB.setImageDrawable(null);
        keyZN.setImageDrawable(null);
        keyAS.setImageDrawable(null);
        keyAD.setImageDrawable(null);
        keyAF.setImageDrawable(null);
        keyAG.setImageDrawable(null);
        keyAH.setImageDrawable(null);
        keyV1.setImageDrawable(null);
        keyV2.setImageDrawable(null);
        keyV3.setImageDrawable(null);
        keyV4.setImageDrawable(null);
        keyU.setImageDrawable(null);
        keyV.setImageDrawable(null);
        keyW.setImageDrawable(null);
        keyX.setImageDrawable(null);
        keyY.setImageDrawable(null);
        keyZ.setImageDrawable(null);
    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout. It
     * also sets the password target, the animations and the wallpaper that later taps depend on.
     */
    public final void bindViews() {
        backgroundImage = findViewById(R.id.image_back);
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
        keyV1 = findViewById(R.id.btn_ab3);
        keyV2 = findViewById(R.id.btn_l1);
        keyV3 = findViewById(R.id.btn_p1);
        keyV4 = findViewById(R.id.btn_t1);
        keyU = findViewById(R.id.btn_u);
        keyV = findViewById(R.id.btn_v);
        keyW = findViewById(R.id.btn_w);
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
        showPasswordButton = findViewById(R.id.btn_show);
        backButton = findViewById(R.id.btn_back);
        passText = findViewById(R.id.tv_pass);
        clearButton = findViewById(R.id.btn_clear);
        passLayout = findViewById(R.id.layout_pass);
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
        keyV1.setOnClickListener(this);
        keyV2.setOnClickListener(this);
        keyV3.setOnClickListener(this);
        keyV4.setOnClickListener(this);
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
        showPasswordButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // clickAnimation plays on the tapped key when input is accepted; wrongAnimation plays on
        // passLayout when input is reset.
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click);
        wrongAnimation = AnimationUtils.loadAnimation(this,
                R.anim.anim_wrong_password);
        // passwordLength is taken once here, so newPassword must not change later or the overflow
        // check in addKeyInput will use a stale bound.
        newPassword = getIntent().getStringExtra("passwork_new");
        passwordLength = newPassword.length();
        // The wrong-try counter starts at zero each time the views are bound.
        wrongCount = 0;
        String url = LockSettings.getWallpaperUri(this);
        // If Picasso throws while the wallpaper request is built, the bundled bg_3 image is used
        // instead. Failures during the later asynchronous load are not caught by this block.
        try {
            Picasso.with(this).load(url).into(backgroundImage);
        } catch (Exception e) {
            Picasso.with(this).load(R.drawable.bg_3).into(backgroundImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Each key case passes its literal string and its own view to addKeyInput. The literal,
        // not the id, becomes part of the entered text, so changing one changes which passwords
        // can be matched.
        int id = v.getId();
        switch (id) {
            // Ids named ab, cd, l1, p1 and t1 map to E, F, G, H, Z and V1 to V4. Keep these pairs
            // in step with the layout.
            case R.id.btn_ab1:
                addKeyInput("E", keyE);
                break;
            case R.id.btn_cd1:
                addKeyInput("G", keyG);
                break;
            case R.id.btn_ab2:
                addKeyInput("F", keyF);
                break;
            case R.id.btn_cd2:
                addKeyInput("H", keyH);
                break;
            case R.id.btn_cd3:
                addKeyInput("Z", keyZ);
                break;
            case R.id.btn_ab3:
                addKeyInput("V1", keyV1);
                break;
            case R.id.btn_l1:
                addKeyInput("V2", keyV2);
                break;
            case R.id.btn_p1:
                addKeyInput("V3", keyV3);
                break;
            case R.id.btn_t1:
                addKeyInput("V4", keyV4);
                break;
            case R.id.btn_as:
                addKeyInput("AS", keyAS);
                break;
            case R.id.btn_ad:
                addKeyInput("AD", keyAD);
                break;
            case R.id.btn_af:
                addKeyInput("AF", keyAF);
                break;
            case R.id.btn_ag:
                addKeyInput("AG", keyAG);
                break;
            case R.id.btn_ah:
                addKeyInput("AH", keyAH);
                break;
            case R.id.btn_zx:
                addKeyInput("ZX", keyZX);
                break;
            case R.id.btn_zc:
                addKeyInput("ZC", keyZC);
                break;
            case R.id.btn_zv:
                addKeyInput("ZV", keyZV);
                break;
            case R.id.btn_zb:
                addKeyInput("ZB", keyZB);
                break;
            case R.id.btn_zn:
                addKeyInput("ZN", keyZN);
                break;
            case R.id.btn_q:
                addKeyInput("Q", keyQ);
                break;
            case R.id.btn_w:
                addKeyInput("W", keyW);
                break;
            case R.id.btn_r:
                addKeyInput("R", keyR);
                break;
            case R.id.btn_a:
                addKeyInput("A", keyA);
                break;
            case R.id.btn_s:
                addKeyInput("S", keyS);
                break;
            case R.id.btn_d:
                addKeyInput("D", keyD);
                break;
            case R.id.btn_x:
                addKeyInput("X", keyX);
                break;
            case R.id.btn_c:
                addKeyInput("C", keyC);
                break;
            case R.id.btn_v:
                addKeyInput("V", keyV);
                break;
            case R.id.btn_u:
                addKeyInput("U", keyU);
                break;
            case R.id.btn_i:
                addKeyInput("I", keyI);
                break;
            case R.id.btn_o:
                addKeyInput("O", keyO);
                break;
            case R.id.btn_p:
                addKeyInput("P", keyP);
                break;
            case R.id.btn_y:
                addKeyInput("Y", keyY);
                break;
            case R.id.btn_j:
                addKeyInput("J", keyJ);
                break;
            case R.id.btn_b:
                addKeyInput("B", keyB);
                break;
            case R.id.btn_n:
                addKeyInput("N", keyN);
                break;
            case R.id.btn_m:
                addKeyInput("M", keyM);
                break;
            case R.id.btn_k:
                addKeyInput("K", keyK);
                break;
            case R.id.btn_l:
                addKeyInput("L", keyL);
                break;
            case R.id.btn_t:
                addKeyInput("T", keyT);
                break;
            // Changes only how the text is drawn. The entered string and the counters are
            // untouched.
            case R.id.btn_show:
                togglePasswordVisibility();
                break;
            case R.id.btn_clear:
                // Resetting to 0 lets whichever ad closes next clear the input through its
                // listener.
                clearPending = 0;
                // A loaded interstitial is shown first; the input is cleared when it closes
                if (interstitialAd.isAdLoaded() || interstitialHelper.isLoaded()) {
                    loaderLayout.setVisibility(View.VISIBLE);
                    // After 2000 ms the ads are checked again, because one may no longer be ready.
                    // The helper is tried before the Facebook ad, and each check guards against
                    // null.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialHelper != null && interstitialHelper.isLoaded()) {

                                interstitialHelper.show();
                                loaderLayout.setVisibility(View.GONE);

                            } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                                interstitialAd.show();
                                loaderLayout.setVisibility(View.GONE);

                            } else {
                                // Neither ad is ready after the wait, so the overlay is hidden and
                                // the input is cleared here, as no close listener will fire.
                                loaderLayout.setVisibility(View.GONE);
                                clearInput();
                                // StartAppAd is only shown when AppConfig.startAppId is not empty.
                                if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(Touch_PasswordActivity.this);
                                }
                            }
                        }
                    }, 2000);
                } else {
                    // No ad is ready, so the input is cleared at once without the overlay.
                    clearInput();
                }
                break;
            case R.id.btn_back:
                // Leaves without saving anything; the password is only stored after an exact
                // match.
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews looks up its views.
        setContentView(R.layout.window_confirm_password);
        // Fetched before any key can be tapped, since addKeyInput vibrates through this field on
        // every tap.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        bindViews();
        // Looked up outside bindViews, but before any click can reach the Clear branch that uses
        // it.
        loaderLayout = findViewById(R.id.rvloader);
        // The Facebook interstitial object is created even when ads are off, because the Clear
        // branch calls isAdLoaded on it without a null check.
        interstitialAd = new InterstitialAd(Touch_PasswordActivity.this, AppConfig.fbInterstitialId2);
        if (AppConfig.adsEnabled){
            // The load starts before the listener is attached. Any exception while attaching it is
            // caught and ignored, so the screen still opens.
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ads) {
                        // When the Clear button opened this ad, closing it finishes the clear and
                        // hides the overlay.
                        if (clearPending == 0) {
                            loaderLayout.setVisibility(View.GONE);
                            clearInput();
                        }
                        // Starts the next load so a later Clear tap can show an ad again.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ads) {

                    }

                    @Override
                    public void onAdLoaded(Ad ads) {

                    }

                    @Override
                    public void onError(Ad ads, AdError adError) {

                    }

                    @Override
                    public void onAdClicked(Ad ads) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ads) {

                    }
                });
            }catch (Exception e){
            }
        }
        // Built whether or not ads are on, because the Clear branch reads
        // interstitialHelper.isLoaded() directly.
        interstitialHelper = new InterstitialHelper(Touch_PasswordActivity.this);
        if (AppConfig.adsEnabled){
            try {
                // The helper uses AppConfig.bannerAdUnitId as its unit id. Setup errors are caught
                // and ignored, as for the Facebook ad.
                interstitialHelper.setAdUnitId(AppConfig.bannerAdUnitId);
                interstitialHelper.setAdListener(new AdCallback() {
                    @Override
                    public void onAdFailed(int code) {
                    }

                    @Override
                    public void onAdClosed() {
                        // Same rule as the Facebook listener: the input is cleared on close only
                        // while clearPending is 0.
                        if (clearPending == 0) {
                            loaderLayout.setVisibility(View.GONE);
                            clearInput();
                        }
                        // Loads a fresh request after each close so the helper can be shown again.
                        loadAdRequest();
                    }
                });
                // First load for the helper, made only after its listener is attached.
                loadAdRequest();
            }catch (Exception e){
            }
        }
    }

    /**
     * Builds a request with a test-device entry and hands it to the helper. It is called at setup
     * and after each ad close.
     */
    public final void loadAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        final AdRequest adRequest = builder.build();
        interstitialHelper.loadAd(adRequest);
    }

    /**
     * Shown as soon as the password matches. Both buttons close the dialog first and then leave
     * this screen.
     */
    @SuppressLint("ResourceType")
    public final void showExitDialog() {


        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.custom_dialouge);
        dialog.setTitle("Title...");


        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The No button only finishes this screen; the password was already saved before
                // the dialog appeared.
                dialog.dismiss();
                finish();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The Yes button moves on to the lock screen through openLockScreen.
                dialog.dismiss();
                openLockScreen();
            }
        });


        dialog.show();


    }

    /**
     * Starts Touch_LockScreenActivity and finishes this one, so Back from the lock screen does not
     * come back here.
     */
    public final void openLockScreen() {
        Intent intent = new Intent();
        intent.setClass(Touch_PasswordActivity.this,
                Touch_LockScreenActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Handles one key tap: it vibrates, enforces the wrong-try limit, appends keyValue or resets,
     * then checks for a match. Example with password "ZXA" (length 3): ZX gives "ZX", A gives
     * "ZXA" and matches. AS after "ZX" would make 4 characters, so the text resets and wrongCount
     * becomes 1.
     */
    public final void addKeyInput(String keyValue, ImageView p) {
        // Counts every tap, including the one that closes the screen and ones that overflow.
        attemptCount++;
        // API 26 and above use a 200 ms one-shot VibrationEffect; older versions use the
        // millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            vibrator.vibrate(VibrationEffect
                    .createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));

        } else {
            //deprecated in API 26
            vibrator.vibrate(200);
        }

        // The limit is checked before the tap is processed, so after the fifth reset the next key
        // shows the toast and closes the screen. That key still vibrates, because vibration
        // happens above.
        if (wrongCount >= 5) {
            Toast.makeText(this, R.string.too_many_wrong, Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }
        String currentInput = passText.getText().toString();

        // The check runs on the text this key would make, so input never grows past the password
        // length. With a 4-character password, "ABCE" plus "A" would be 5 > 4: the text is cleared
        // and one wrong try is counted.
        if ((currentInput + keyValue).length() > passwordLength) {
            // A separate system Vibrator gives a longer 400 ms buzz to mark the reset.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(400);
            // Shakes the whole input row, clears the shown text and sets currentInput to empty so
            // the match check below cannot pass.
            passLayout.startAnimation(wrongAnimation);
            Toast.makeText(this, R.string.incorrect_password,
                    Toast.LENGTH_SHORT).show();
            passText.setText("");
            currentInput = "";
            wrongCount++;
        } else {

            // The accepted key animates. On overflow it does not, because the row shakes instead.
            p.startAnimation(clickAnimation);
            // Keys add strings of one or two characters ("A", "V1", "ZX"), so passwordLength
            // counts characters, not key presses. A two-character key that would move the input past
            // the length is rejected above.
            passText.setText(currentInput + keyValue);
            currentInput = currentInput + keyValue;
        }

        // The whole entered string must equal the extra passed in. A prefix never matches, and
        // after a reset currentInput is empty, which cannot equal the password.
        if (currentInput.equals(newPassword)) {
            // The dialog is only queued for display. Saving the password, enabling the lock and
            // starting the service below run before the user picks a button.
            showExitDialog();
            // Stores the entered string, which equals newPassword here, and then sets the
            // lock-enabled flag through LockSettings.
            LockSettings.setPassword(currentInput, Touch_PasswordActivity.this);
            LockSettings.setLockEnabled(true, Touch_PasswordActivity.this);
            // Starts LockScreenService as soon as the password is saved, whichever dialog button
            // is later chosen.
            Intent startServiceIntent = new Intent(this, LockScreenService.class);
            startService(startServiceIntent);
        }
    }
}
