/*
 * Collects a new lock password from a grid of ImageView keys and passes it to
 * Touch_PasswordActivity. Each key press appends a one- or two-character token to passwordText,
 * which is the only place the entered value is held. Save and clear may first show an interstitial
 * from the Facebook ad, adHelper or StartApp. In that case pendingAction records the requested
 * action, and the close callbacks set up in onCreate run it and then reload the ad. onCreate must
 * run bindViews before any click arrives, because bindViews both finds the views and registers
 * this activity as their click listener.
 */
package garrobex.applock.window.knocklockscreen.activities;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import garrobex.applock.window.knocklockscreen.R;
import unnamed.AdCallback;
import unnamed.AdRequest;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import com.squareup.picasso.Picasso;
import unnamed.InterstitialHelper;
import unnamed.LockSettings;

/**
 * Acts as its own click listener: every key, save, show and clear view registered in bindViews
 * reaches onClick, which dispatches on the view id.
 */
@SuppressLint("WrongConstant")
public class Touch_NewPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One view per key. Each is the click target for its token, and appendDigit also animates it.
     * clearPasswordViews sets the drawable of every one of them to null.
     */
    public ImageView imageA,imageB,imageC,imageD,imageI,imageJ,imageK,imageL,imageM,imageN,imageO,imageP,imageQ,imageR,imageS,imageT,imageV,imageW,imageU,imageX,imageY,imageZx,imageZc,imageZv,imageZb,imageZn,imageAs,imageAd,imageAf,imageAg,imageAh,
            imageAb1,imageAb2,imageCd1,imageCd2,imageAb3,imageL1,imageP1,imageT1,imageCd3;
    /**
     * showPasswordButton displays hide or hide_off to match passwordVisible; backImage is filled
     * with the stored wallpaper in bindViews.
     */
    public ImageView showPasswordButton, backImage;
    /**
     * passwordText is read by validatePassword and openPasswordActivity and written by appendDigit
     * and clearPasswordViews.
     */
    public TextView passwordText , saveButton ,clearButton;
    /**
     * Loaded once in bindViews and started on the pressed key view for every accepted press.
     */
    public Animation clickAnimation;
    /**
     * Starts false; toggleVisibility flips it and applies the drawable and transformation method
     * that match the new value.
     */
    public boolean passwordVisible;
    /**
     * Obtained in onCreate from VIBRATOR_SERVICE; appendDigit vibrates it for 200 ms on every
     * press.
     */
    public Vibrator vibrator;
    /**
     * Shown during the 2000 ms wait before an interstitial, and hidden when an ad is shown, when
     * the deferred action runs, or in the close callbacks.
     */
    public RelativeLayout loaderLayout;
    /**
     * Created in onCreate even when ads are off; it is loaded and given a listener only when
     * adsEnabled is true.
     */
    public InterstitialAd fbInterstitialAd;
    /**
     * Used by the show-password branch; the save and clear paths call the static StartAppAd.showAd
     * instead.
     */
    public StartAppAd startAppAd;
    /**
     * Receives its ad unit, listener and requests only when adsEnabled is true; loadAdRequest
     * reloads it after each close.
     */
    public InterstitialHelper adHelper;
    // Action to finish once an interstitial closes: 0 = clear, 1 = save, 2 = none (show/hide)
    public int pendingAction;

    /**
     * The early return keeps the two branches apart. Going from visible to hidden applies
     * PasswordTransformationMethod and hide_off. Going from hidden to visible applies
     * HideReturnsTransformationMethod and hide. The first call after onCreate takes the second
     * path.
     */
    public final void toggleVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            Picasso.with(this).load(Integer.valueOf(R.drawable.hide_off)).into(this.showPasswordButton);
            this.passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            return;
        }
        passwordVisible = true;
        Picasso.with(this).load(Integer.valueOf(R.drawable.hide)).into(this.showPasswordButton);
        this.passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }
    /**
     * Counts presses since the last clear. appendDigit increments it before the length check, so a
     * press rejected as too long still counts. clearPasswordViews resets it to 0.
     */
    public int enteredCount = 0;

    /**
     * Only warns and returns nothing: an empty text gives set_your_pass, and 1 to 3 characters
     * give password_to_short. Callers then call openPasswordActivity, which applies its own length
     * rule. For example, "AB" shows the short toast and nothing opens.
     */
    public final void validatePassword() {
        String value = passwordText.getText().toString();
        if (value.equals("")) {
            Toast.makeText(this, R.string.set_your_pass, Toast.LENGTH_SHORT).show();
        } else {
            if (value.length() <= 3) {
                Toast.makeText(this, R.string.password_to_short, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resets passwordText and enteredCount, then clears the drawable of every key view. It runs
     * directly when no ad is ready, or from a close callback when pendingAction is 0.
     */
    public final void clearPasswordViews() {
        passwordText.setText("");
        enteredCount = 0;

        imageAb1.setImageDrawable(null);
        imageAb2.setImageDrawable(null);
        imageCd1.setImageDrawable(null);
        imageCd2.setImageDrawable(null);

        imageI.setImageDrawable(null);
        imageJ.setImageDrawable(null);
        imageK.setImageDrawable(null);
        imageL.setImageDrawable(null);

        imageM.setImageDrawable(null);
        imageN.setImageDrawable(null);
        imageO.setImageDrawable(null);
        imageP.setImageDrawable(null);
        imageQ.setImageDrawable(null);
        imageR.setImageDrawable(null);
        imageS.setImageDrawable(null);
        imageT.setImageDrawable(null);

        imageA.setImageDrawable(null);
        imageB.setImageDrawable(null);
        imageC.setImageDrawable(null);
        imageD.setImageDrawable(null);

        imageAb3.setImageDrawable(null);
        imageL1.setImageDrawable(null);
        imageP1.setImageDrawable(null);
        imageT1.setImageDrawable(null);

        imageV.setImageDrawable(null);
        imageW.setImageDrawable(null);
        imageU.setImageDrawable(null);
        imageX.setImageDrawable(null);
        imageY.setImageDrawable(null);
        imageCd3.setImageDrawable(null);

        imageZx.setImageDrawable(null);
        imageZc.setImageDrawable(null);
        imageZv.setImageDrawable(null);
        imageZb.setImageDrawable(null);
        imageZn.setImageDrawable(null);
        imageAs.setImageDrawable(null);
        imageAd.setImageDrawable(null);
        imageAf.setImageDrawable(null);
        imageAg.setImageDrawable(null);
        imageAh.setImageDrawable(null);
    }

    @Override
    public void onClick(View view) {
        // Only ids with a case here do anything. The key cases all delegate to appendDigit with a
        // fixed token and the view that should animate.
        switch (view.getId()) {

            // Ends this screen without saving; nothing is passed back.
            case R.id.btn_back:
                finish();
                break;

            // Tokens differ in length. "V1" to "V4" and the two-letter codes add two characters
            // per press, so the text length can exceed enteredCount. For example, pressing ZX then
            // AS gives "ZXAS", length 4, which is long enough for openPasswordActivity.
            case R.id.btn_ab1:
                appendDigit("E", imageAb1);
                break;
            case R.id.btn_ab2:
                appendDigit("F", imageAb2);
                break;
            case R.id.btn_cd1:
                appendDigit("G", imageCd1);
                break;
            case R.id.btn_cd2:
                appendDigit("H", imageCd2);
                break;

            case R.id.btn_a:
                appendDigit("A", imageA);
                break;
            case R.id.btn_b:
                appendDigit("B", imageB);
                break;
            case R.id.btn_c:
                appendDigit("C", imageC);
                break;
            case R.id.btn_d:
                appendDigit("D", imageD);
                break;
            case R.id.btn_i:
                appendDigit("I", imageI);
                break;
            case R.id.btn_j:
                appendDigit("J", imageJ);
                break;
            case R.id.btn_k:
                appendDigit("K", imageK);
                break;
            case R.id.btn_l:
                appendDigit("L", imageL);
                break;
            case R.id.btn_m:
                appendDigit("M", imageM);
                break;
            case R.id.btn_n:
                appendDigit("N", imageN);
                break;
            case R.id.btn_o:
                appendDigit("O", imageO);
                break;
            case R.id.btn_p:
                appendDigit("P", imageP);
                break;
            case R.id.btn_q:
                appendDigit("Q", imageQ);
                break;
            case R.id.btn_r:
                appendDigit("R", imageR);
                break;
            case R.id.btn_s:
                appendDigit("S", imageS);
                break;
            case R.id.btn_t:
                appendDigit("T", imageT);
                break;

            case R.id.btn_ab3:
                appendDigit("V1", imageAb3);
                break;
            case R.id.btn_l1:
                appendDigit("V2", imageL1);
                break;
            case R.id.btn_p1:
                appendDigit("V3", imageP1);
                break;
            case R.id.btn_t1:
                appendDigit("V4", imageT1);
                break;

            case R.id.btn_v:
                appendDigit("V", imageV);
                break;
            case R.id.btn_w:
                appendDigit("W", imageW);
                break;
            case R.id.btn_u:
                appendDigit("U", imageU);
                break;
            case R.id.btn_x:
                appendDigit("X", imageX);
                break;
            case R.id.btn_y:
                appendDigit("Y", imageY);
                break;
            case R.id.btn_cd3:
                appendDigit("Z", imageCd3);
                break;

            case R.id.btn_zx:
                appendDigit("ZX", imageZx);
                break;
            case R.id.btn_zc:
                appendDigit("ZC", imageZc);
                break;
            case R.id.btn_zv:
                appendDigit("ZV", imageZv);
                break;
            case R.id.btn_zb:
                appendDigit("ZB", imageZb);
                break;
            case R.id.btn_zn:
                appendDigit("ZN", imageZn);
                break;
            case R.id.btn_as:
                appendDigit("AS", imageAs);
                break;
            case R.id.btn_ad:
                appendDigit("AD", imageAd);
                break;
            case R.id.btn_af:
                appendDigit("AF", imageAf);
                break;
            case R.id.btn_ag:
                appendDigit("AG", imageAg);
                break;
            case R.id.btn_ah:
                appendDigit("AH", imageAh);
                break;

            case R.id.btn_show:
                // Visibility is toggled at once, whether an interstitial is shown or not. The close
                // callbacks act on pendingAction, and 2 leaves them neither clear (0) nor save (1).
                pendingAction = 2;
                toggleVisibility();
                // Tries the Facebook ad first, then adHelper, then StartApp when startAppId is
                // neither empty nor the text "null"; at most one ad is shown per press.
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                } else if (adHelper.isLoaded()) {
                    if (adHelper != null) {
                        adHelper.show();
                    }
                } else {
                    if (!AppConfig.startAppId.equals("") && !AppConfig.startAppId.equals("null"))
                        startAppAd.showAd();
                }
                break;

            case R.id.btn_save:
                // Value 1 makes either close callback run validatePassword and
                // openPasswordActivity once the interstitial is dismissed.
                pendingAction = 1;

                // If an interstitial reports loaded, the loader is shown and the real work moves
                // into a runnable posted 2000 ms later. If neither reports loaded, the last branch
                // checks and submits the password at once.
                if (fbInterstitialAd.isAdLoaded()) {
                    loaderLayout.setVisibility(View.VISIBLE);

                    // Rechecks both ads after the delay, since either state may have changed
                    // meanwhile, and prefers adHelper even in this branch. If neither is ready, it
                    // hides the loader, checks and submits the password itself, and then shows a
                    // StartApp ad when startAppId is non-empty.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adHelper != null && adHelper.isLoaded()) {
                                adHelper.show();
                                loaderLayout.setVisibility(View.GONE);
                            } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                                fbInterstitialAd.show();
                                loaderLayout.setVisibility(View.GONE);
                            } else {
                                loaderLayout.setVisibility(View.GONE);
                                validatePassword();
                                openPasswordActivity();

                                if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(Touch_NewPasswordActivity.this);
                                }
                            }
                        }
                    }, 2000);

                } else if (adHelper.isLoaded()) {
                    // Same delayed flow, entered when only adHelper reports loaded at the time of
                    // the press.
                    loaderLayout.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adHelper != null && adHelper.isLoaded()) {
                                adHelper.show();
                                loaderLayout.setVisibility(View.GONE);
                            } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                                fbInterstitialAd.show();
                                loaderLayout.setVisibility(View.GONE);
                            } else {
                                loaderLayout.setVisibility(View.GONE);
                                validatePassword();
                                openPasswordActivity();

                                if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(Touch_NewPasswordActivity.this);
                                }
                            }
                        }
                    }, 2000);
                } else {
                    // No ad is pending, so there is no close callback to finish the action; it
                    // runs here. openPasswordActivity finishes the activity when the text is
                    // longer than 3 characters.
                    validatePassword();
                    openPasswordActivity();
                }
                break;

            case R.id.btn_clear:
                // Value 0 makes either close callback run clearPasswordViews after dismissal.
                // Otherwise this branch mirrors save.
                pendingAction = 0;

                if (fbInterstitialAd.isAdLoaded()) {
                    loaderLayout.setVisibility(View.VISIBLE);

                    // Same recheck as in save after 2000 ms, with clearPasswordViews as the
                    // fallback when no ad can be shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adHelper != null && adHelper.isLoaded()) {
                                adHelper.show();
                                loaderLayout.setVisibility(View.GONE);
                            } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                                fbInterstitialAd.show();
                                loaderLayout.setVisibility(View.GONE);
                            } else {
                                loaderLayout.setVisibility(View.GONE);
                                clearPasswordViews();

                                if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(Touch_NewPasswordActivity.this);
                                }
                            }
                        }
                    }, 2000);

                } else if (adHelper.isLoaded()) {
                    loaderLayout.setVisibility(View.VISIBLE);

                    // Entered when only adHelper reports loaded; otherwise identical to the
                    // runnable above.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adHelper != null && adHelper.isLoaded()) {
                                adHelper.show();
                                loaderLayout.setVisibility(View.GONE);
                            } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                                fbInterstitialAd.show();
                                loaderLayout.setVisibility(View.GONE);
                            } else {
                                loaderLayout.setVisibility(View.GONE);
                                clearPasswordViews();

                                if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(Touch_NewPasswordActivity.this);
                                }
                            }
                        }
                    }, 2000);
                } else {
                    // No ad is ready, so the views are cleared immediately.
                    clearPasswordViews();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // setContentView must come before bindViews and the loader lookup, or findViewById would
        // find none of these views.
        super.onCreate(bundle);
        setContentView(R.layout.window_new_password);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        startAppAd = new StartAppAd(this);

        // Registers every click listener, so key presses work as soon as onCreate returns.
        bindViews();
        loaderLayout = findViewById(R.id.rvloader);

        // The object is built even when ads are off, so onClick can call it without a null check.
        // Its listener is attached only when adsEnabled is true.
        fbInterstitialAd = new InterstitialAd(this, AppConfig.fbInterstitialId2);

        // Loads the ad first and attaches the listener after. Any exception in this block is
        // caught and ignored, and setup goes on with adHelper.
        if (AppConfig.adsEnabled) {
            fbInterstitialAd.loadAd();
            try {
                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Finishes the save or clear deferred in onClick, then calls loadAd() on the
                        // same object again so later presses can repeat this flow. Any other
                        // pendingAction value only hides nothing and calls loadAd().
                        if (pendingAction == 0) {
                            loaderLayout.setVisibility(View.GONE);
                            clearPasswordViews();
                        } else if (pendingAction == 1) {
                            loaderLayout.setVisibility(View.GONE);
                            validatePassword();
                            openPasswordActivity();
                        }
                        fbInterstitialAd.loadAd();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                });
            } catch (Exception e) {
            }
        }

        // Built unconditionally for the same reason; the ad unit and listener are set only when
        // adsEnabled is true.
        adHelper = new InterstitialHelper(this);
        // Sets the unit id and a close listener that mirrors the Facebook dismissal handler, then
        // issues the first request at the end of the block.
        if (AppConfig.adsEnabled) {
            try {
                adHelper.setAdUnitId(AppConfig.interstitialAdUnitId);
                adHelper.setAdListener(new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        // Runs the action recorded by onClick; a pendingAction of 2 from the show
                        // button skips both branches.
                        if (pendingAction == 0) {
                            loaderLayout.setVisibility(View.GONE);
                            clearPasswordViews();
                        } else if (pendingAction == 1) {
                            loaderLayout.setVisibility(View.GONE);
                            validatePassword();
                            openPasswordActivity();
                        }
                        // Requests a new ad so that a later save or clear can again take the ad
                        // path.
                        loadAdRequest();
                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
                // First request; until it completes, adHelper.isLoaded() decides whether save and
                // clear take the immediate path.
                loadAdRequest();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Binds each key view to its btn_* id, which is the same id onClick switches on, and sets this
     * activity as their listener. It then loads the click animation and the background.
     */
    public final void bindViews() {

        imageA = (ImageView) findViewById(R.id.btn_a);
        imageB = (ImageView) findViewById(R.id.btn_b);
        imageC = (ImageView) findViewById(R.id.btn_c);
        imageD = (ImageView) findViewById(R.id.btn_d);

        imageAb1 = (ImageView) findViewById(R.id.btn_ab1);
        imageAb2 = (ImageView) findViewById(R.id.btn_ab2);
        imageCd1 = (ImageView) findViewById(R.id.btn_cd1);
        imageCd2 = (ImageView) findViewById(R.id.btn_cd2);

        imageI = (ImageView) findViewById(R.id.btn_i);
        imageJ = (ImageView) findViewById(R.id.btn_j);
        imageK = (ImageView) findViewById(R.id.btn_k);
        imageL = (ImageView) findViewById(R.id.btn_l);

        imageAb3 = (ImageView) findViewById(R.id.btn_ab3);
        imageL1 = (ImageView) findViewById(R.id.btn_l1);
        imageP1 = (ImageView) findViewById(R.id.btn_p1);
        imageT1 = (ImageView) findViewById(R.id.btn_t1);

        imageV = (ImageView) findViewById(R.id.btn_v);
        imageW = (ImageView) findViewById(R.id.btn_w);
        imageU = (ImageView) findViewById(R.id.btn_u);
        imageX = (ImageView) findViewById(R.id.btn_x);
        imageY = (ImageView) findViewById(R.id.btn_y);
        imageCd3 = (ImageView) findViewById(R.id.btn_cd3);

        imageZx = findViewById(R.id.btn_zx);
        imageZc = findViewById(R.id.btn_zc);
        imageZv = findViewById(R.id.btn_zv);
        imageZb = findViewById(R.id.btn_zb);

        imageZn = findViewById(R.id.btn_zn);
        imageAs = findViewById(R.id.btn_as);
        imageAd = findViewById(R.id.btn_ad);
        imageAf = findViewById(R.id.btn_af);
        imageAg = findViewById(R.id.btn_ag);
        imageAh = findViewById(R.id.btn_ah);

        imageM = (ImageView) findViewById(R.id.btn_m);
        imageN = (ImageView) findViewById(R.id.btn_n);
        imageO = (ImageView) findViewById(R.id.btn_o);
        imageP = (ImageView) findViewById(R.id.btn_p);

        imageQ = (ImageView) findViewById(R.id.btn_q);
        imageR = (ImageView) findViewById(R.id.btn_r);
        imageS = (ImageView) findViewById(R.id.btn_s);
        imageT = (ImageView) findViewById(R.id.btn_t);

        // The show button shares the btn_show id with its onClick case, which calls
        // toggleVisibility.
        showPasswordButton = (ImageView) findViewById(R.id.btn_show);
        backImage = (ImageView) findViewById(R.id.image_back);

        passwordText = (TextView) findViewById(R.id.tv_pass);
        // Save and clear are TextViews but use the same listener and id dispatch as the keys.
        saveButton = (TextView) findViewById(R.id.btn_save);
        clearButton = (TextView) findViewById(R.id.btn_clear);

        imageA.setOnClickListener(this);
        imageB.setOnClickListener(this);
        imageC.setOnClickListener(this);
        imageD.setOnClickListener(this);
        imageAb1.setOnClickListener(this);
        imageAb2.setOnClickListener(this);
        imageCd1.setOnClickListener(this);
        imageCd2.setOnClickListener(this);

        imageI.setOnClickListener(this);
        imageJ.setOnClickListener(this);
        imageK.setOnClickListener(this);
        imageL.setOnClickListener(this);
        imageAb3.setOnClickListener(this);
        imageL1.setOnClickListener(this);
        imageP1.setOnClickListener(this);
        imageT1.setOnClickListener(this);
        imageV.setOnClickListener(this);
        imageW.setOnClickListener(this);
        imageU.setOnClickListener(this);
        imageX.setOnClickListener(this);
        imageY.setOnClickListener(this);
        imageCd3.setOnClickListener(this);

        imageM.setOnClickListener(this);
        imageN.setOnClickListener(this);
        imageO.setOnClickListener(this);
        imageP.setOnClickListener(this);
        imageQ.setOnClickListener(this);
        imageR.setOnClickListener(this);
        imageS.setOnClickListener(this);
        imageT.setOnClickListener(this);

        imageZx.setOnClickListener(this);
        imageZc.setOnClickListener(this);
        imageZv.setOnClickListener(this);
        imageZb.setOnClickListener(this);
        imageZn.setOnClickListener(this);
        imageAs.setOnClickListener(this);
        imageAd.setOnClickListener(this);
        imageAf.setOnClickListener(this);
        imageAg.setOnClickListener(this);
        imageAh.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Loaded once here and reused by appendDigit for every accepted press.
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click);
        // Loads the wallpaper URI stored by LockSettings into backImage. The catch uses the bg_3
        // drawable only when this call itself throws.
        String str = LockSettings.getWallpaperUri(this);
        try {
            Picasso.with(this).load(str).into(backImage);
        } catch (Exception e) {
            Picasso.with(this).load(Integer.valueOf(R.drawable.bg_3)).into(backImage);
        }
    }

    /**
     * Starts the next screen only when the text is longer than 3 characters, so "ABCD" proceeds
     * and "ABC" does nothing. finish() then drops this screen from the back stack.
     */
    public final void openPasswordActivity() {
        String value = passwordText.getText().toString();
        if (value.length() > 3) {
            Intent intent = new Intent();
            // The receiving activity must read this exact key, spelled as shown.
            intent.putExtra("passwork_new", value);
            intent.setClass(this, Touch_PasswordActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds a request through the builder and loads it into adHelper. It is called once in
     * onCreate and again after every adHelper close.
     */
    public final void loadAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest request = builder.build();
        this.adHelper.loadAd(request);
    }

    /**
     * Every press first counts and vibrates. It then appends the token only while the text has at
     * most 9 characters, and animates the pressed view.
     */
    public final void appendDigit(String value, ImageView imageView) {
        enteredCount++;

        // VibrationEffect exists only from API 26 (O); older devices use the deprecated duration
        // overload with the same 200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }

        String text = passwordText.getText().toString();

        // The check runs before appending, so the text can exceed 10 characters. At length 9,
        // pressing ZX gives length 11, and the next press is refused with the toast.
        if (text.length() > 9) {
            Toast.makeText(this, "Password is too long!",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        text = text + value;
        passwordText.setText(text);
        // Runs only for accepted presses; a refused press still vibrates and counts but does not
        // animate.
        imageView.startAnimation(clickAnimation);
    }
}
