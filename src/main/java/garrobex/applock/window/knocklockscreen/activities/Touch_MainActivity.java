/*
 * Runs the main settings screen of the lock screen. It offers toggles for the lock and for the
 * 24-hour clock, plus buttons to the wallpaper and password screens, and it saves choices through
 * LockSettings while starting or stopping LockScreenService. onCreate asks for runtime and overlay
 * permissions, wires the views, then sets up a banner, a native ad slot and two interstitials.
 * Each click stores an action code in pendingAction. If an interstitial is ready, a loader shows
 * for 2000 ms and the ad is shown, and the ad's close callback later runs the action that
 * pendingAction names; otherwise the action runs at once.
 */
package garrobex.applock.window.knocklockscreen.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import garrobex.applock.window.knocklockscreen.R;
import garrobex.applock.window.knocklockscreen.ads.AdActivityFirst;
import garrobex.applock.window.knocklockscreen.service.LockScreenService;

import unnamed.AdCallback;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.AdRequest;
import unnamed.LockSettings;
import unnamed.AdSize;
import unnamed.PermissionHelper;
import unnamed.BannerAdView;
import unnamed.ActivityTransition;
import unnamed.InterstitialHelper;
import unnamed.NativeAdHelper;

@SuppressLint("WrongConstant")
public class Touch_MainActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout adContainer;
    public BannerAdView bannerAdView;
    public TextView wallpaperButton;
    public TextView passwordButton;
    /**
     * Both are filled only by restoreSwitchStates from LockSettings and are unboxed directly in
     * its conditions.
     */
    public Boolean lockEnabled;
    public  Boolean is24HourEnabled;

    /**
     * Its checked state is the source of truth for applyLockToggle and openPasswordScreen, which
     * read it after the click has already flipped it.
     */
    public ToggleButton lockToggle;

    public ToggleButton clock24hToggle;
    /**
     * Request code for the overlay settings screen opened from onCreate. onActivityResult compares
     * against this value only, so the overlay screen reopened with code 101 from
     * onRequestPermissionsResult produces no toast.
     */
    public int overlayRequestCode = 3;
    /**
     * Requested together under request code 1. onRequestPermissionsResult loops over this same
     * array to decide whether to ask again, so adding an entry here affects both places.
     */
    public static final String[] requiredPermissions   = new String[] {

            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
//ads


    public RelativeLayout loadingLayout;
    /**
     * Action code shared by onClick and both ad close callbacks: 0 is the password screen, 1 the
     * wallpaper screen, 2 the 24-hour toggle and 3 the lock toggle. It starts at 0 and is
     * overwritten on every click, so a close callback always acts on the last click.
     */
    public int pendingAction;

    /**
     * Two independent interstitial sources. onClick takes the ad path if either reports ready, and
     * each one's close callback finishes the pending action.
     */
    public InterstitialAd interstitialAd;
    public InterstitialHelper interstitialHelper;
    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only reports a denial. The activity keeps running without overlay permission and does
        // not ask again from here.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == overlayRequestCode ) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "ACTION_MANAGE_OVERLAY_PERMISSION Permission Denied", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The comparison is exact and case-sensitive, so only the value "YES" routes through
        // AdActivityFirst.
        if(AppConfig.adScreenActive.equals("YES")) {
            Intent intent = new Intent(Touch_MainActivity.this, AdActivityFirst.class);
            startActivity(intent);
            ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
            // Finishing after starting the next activity removes this screen from the back stack
            // in both branches.
            finish();
        }else{
            finish();
        }
    }




    @Override
    public void onClick(View v) {

        // Any exception from the view lookups, the ad checks or the actions is turned into an
        // error toast, so a failing click does not crash the screen.
        try {
            switch (v.getId()) {

                case R.id.btn_change_wallpaper:
                    // Set before the ad check so that, if an ad is shown, its close callback opens
                    // the wallpaper screen.
                    pendingAction = 1;
                    // Either source being ready selects the delayed path. Neither source ready
                    // skips the loader and the StartAppAd fallback entirely.
                    if (interstitialAd.isAdLoaded() || interstitialHelper.isLoaded()) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        // A Handler created here posts to the main thread, so the runnable runs on
                        // the UI thread about 2000 ms later while the loader is visible.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The interstitial helper is tried first, then interstitialAd. The
                                // ready state is checked again because it may have changed during
                                // the delay.
                                if (interstitialHelper != null && interstitialHelper.isLoaded()) {
                                    interstitialHelper.show();
                                    loadingLayout.setVisibility(View.GONE);
                                }
                                else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    loadingLayout.setVisibility(View.GONE);
                                }
                                else {
                                    loadingLayout.setVisibility(View.GONE);
                                    // Reached only if both ads stopped being ready during the
                                    // delay. The wallpaper screen then opens directly, followed by
                                    // a StartAppAd when startAppId is not empty.
                                    openWallpaper();
                                    ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
                                    if(!AppConfig.startAppId.equalsIgnoreCase(""))
                                        StartAppAd.showAd(Touch_MainActivity.this);
                                }
                            }
                        }, 2000);
                    } else {
                        // No ad path at all: the wallpaper screen opens immediately and no loader
                        // is shown.
                        openWallpaper();
                        ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
                    }
                    break;
                case R.id.btn_change_pass:
                    // Code 0 makes the close callbacks call openPasswordScreen, which decides
                    // between the new-password screen, the change-password screen and a toast.
                    pendingAction = 0;
                    if (interstitialAd.isAdLoaded() || interstitialHelper.isLoaded()) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (interstitialHelper != null && interstitialHelper.isLoaded()) {
                                    interstitialHelper.show();
                                    loadingLayout.setVisibility(View.GONE);
                                } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    loadingLayout.setVisibility(View.GONE);
                                } else {
                                    loadingLayout.setVisibility(View.GONE);
                                    openPasswordScreen();
                                    ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
                                    if(!AppConfig.startAppId.equalsIgnoreCase(""))
                                        StartAppAd.showAd(Touch_MainActivity.this);
                                }
                            }
                        }, 2000);
                    } else {
                        openPasswordScreen();
                        ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
                    }
                    break;

                // ToggleButton flips its checked state before this listener runs, so applyClock24h
                // saves the state the user just chose. When an ad is shown first, the save waits
                // until the ad is closed.
                case R.id.sw_24h:
                    pendingAction = 2;
                    if (interstitialAd.isAdLoaded() || interstitialHelper.isLoaded()) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (interstitialHelper != null && interstitialHelper.isLoaded()) {
                                    interstitialHelper.show();
                                    loadingLayout.setVisibility(View.GONE);
                                } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    loadingLayout.setVisibility(View.GONE);
                                } else {
                                    loadingLayout.setVisibility(View.GONE);
                                    applyClock24h();
                                    if(!AppConfig.startAppId.equalsIgnoreCase(""))
                                        StartAppAd.showAd(Touch_MainActivity.this);
                                }
                            }
                        }, 2000);
                    } else {
                        applyClock24h();
                    }
                    break;
                // Same pattern as the clock toggle. applyLockToggle reads the already-flipped
                // checked state once the ad closes or, without an ad, right away.
                case R.id.sw_on_of:
                    pendingAction = 3;
                    if (interstitialAd.isAdLoaded() || interstitialHelper.isLoaded()) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (interstitialHelper != null && interstitialHelper.isLoaded()) {
                                    interstitialHelper.show();
                                    loadingLayout.setVisibility(View.GONE);
                                } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    loadingLayout.setVisibility(View.GONE);
                                } else {
                                    loadingLayout.setVisibility(View.GONE);
                                    applyLockToggle();
                                    if(!AppConfig.startAppId.equalsIgnoreCase(""))
                                        StartAppAd.showAd(Touch_MainActivity.this);
                                }
                            }
                        }, 2000);
                    } else {
                        applyLockToggle();
                    }

                    break;
            }
        } catch (Exception e) {
            // Both the try and this handler use the activity context explicitly because the code
            // runs inside the listener.
            Toast.makeText(Touch_MainActivity.this, getResources().getString(R.string.have_error), Toast.LENGTH_SHORT).show();
            Toast.makeText(Touch_MainActivity.this, getResources().getString(R.string.have_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Used by applyLockToggle when no password is saved. Unlike openPasswordScreen, it plays no
     * transition animation.
     */
    public final void openNewPassword() {
        Intent passActivity = new Intent(this, Touch_NewPasswordActivity.class);
        startActivity(passActivity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_main);

//Check Premission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionHelper.check(requiredPermissions, this) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(requiredPermissions, 1);
        }
        // READ_PHONE_STATE is checked again on its own under code 2 with no version gate, so on
        // newer versions it may be asked both here and in the set above.
        if(PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, 2);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //If the draw over permission is not available open the settings screen
            //to grant the permission.
            if(!Settings.canDrawOverlays(this)) {
                // Opens the system overlay settings page for this package. The result comes back
                // to onActivityResult under overlayRequestCode.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), overlayRequestCode);
            }

        }

        // Must run before restoreSwitchStates and setClickListeners, which dereference the button
        // and toggle fields it assigns.
        findViews();

        restoreSwitchStates();
        setClickListeners();
        // The banner view is created and attached first, and loadBanner then gives it a size and a
        // request. loadBanner depends on bannerAdView being set.
        adContainer = (LinearLayout) findViewById(R.id.ad_view_container);
        bannerAdView = new BannerAdView(this);
        bannerAdView.setAdUnitId(AppConfig.bannerAdUnitId);
        adContainer.addView(bannerAdView);
        loadBanner();

        // Ad
        FrameLayout adpl = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // The native ad placeholder is filled only when ads are enabled; otherwise the frame is
        // left as laid out.
        if (AppConfig.adsEnabled) {
            NativeAdHelper.load(this, adpl);
        }
        // Assigned after the click listeners are set. This is still before any click can be
        // handled because onCreate finishes before input is dispatched.
        loadingLayout = (RelativeLayout) findViewById(R.id.rvloader);
        // Created even when ads are disabled so that onClick can always call isAdLoaded on it. It
        // is loaded and given a listener only when ads are enabled.
        interstitialAd = new InterstitialAd(this, AppConfig.fbInterstitialId2);

        if (AppConfig.adsEnabled) {
            interstitialAd.loadAd();
        }

        // If setting the listener throws, the exception is dropped. The ad can then still be
        // shown, but its dismissal would not run the pending action.
        try {
            if (AppConfig.adsEnabled) {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Each branch hides the loader and runs the action saved by onClick. Only
                        // the two screen-opening cases add the transition animation.
                        if (pendingAction == 0) {
                            loadingLayout.setVisibility(View.GONE);
                            openPasswordScreen();
                            ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
                        } else if (pendingAction == 1) {
                            loadingLayout.setVisibility(View.GONE);
                            openWallpaper();
                            ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
                        } else if (pendingAction == 2) {
                            loadingLayout.setVisibility(View.GONE);
                            applyClock24h();

                        }
                        else if (pendingAction == 3) {
                            loadingLayout.setVisibility(View.GONE);
                            applyLockToggle();
                        }

                        // interstitialAd.loadAd() is called again here, the same call made once in
                        // onCreate, before the next click can use this ad object.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }
                });

            }
        }
        catch(Exception e)
        {


        }
        // interstitialHelper is likewise always created. Its ad unit, listener and first load are set
        // only when ads are enabled.
        interstitialHelper = new InterstitialHelper(this);
        // All of the helper's setup is inside one try, so a failure at any step leaves it partly
        // configured and is silently ignored.
        if (AppConfig.adsEnabled) {
            try {
                interstitialHelper.setAdUnitId(AppConfig.interstitialAdUnitId);
                interstitialHelper.setAdListener(new AdCallback() {
                    @Override
                    public void onAdClosed() {

                        // This mirrors the branch in the InterstitialAdListener above, so both ad
                        // paths end in the same action for a given pendingAction. Keep the two in
                        // step when adding a case.
                        if (pendingAction == 0) {
                            loadingLayout.setVisibility(View.GONE);
                            openPasswordScreen();
                            ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
                        } else if (pendingAction == 1) {
                            loadingLayout.setVisibility(View.GONE);
                            openWallpaper();
                            ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
                        } else if (pendingAction == 2) {
                            loadingLayout.setVisibility(View.GONE);
                            applyClock24h();

                        } else if (pendingAction == 3) {
                            loadingLayout.setVisibility(View.GONE);
                            applyLockToggle();
                        }
                        // The helper is reloaded after every close so that a later click can find
                        // it ready again.
                        loadInterstitialHelper();
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
                // First load. Until it completes, isLoaded on the helper reports not ready, and
                // clicks fall back to interstitialAd or act directly.
                loadInterstitialHelper();
            }
            catch(Exception e){}
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // While the permission set is still not granted and the system may still ask the user,
            // the request is repeated. The overlay settings screen is opened again if overlay
            // permission is missing.
            case 1: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The flags are ORed, so one permission that still allows a rationale is
                    // enough to repeat the request. For example, false, true and false gives true.
                    boolean canAskAgain = false;
                    for (String permission : requiredPermissions) {
                        canAskAgain |= shouldShowRequestPermissionRationale(permission);
                    }
                    // Repeating the request under code 1 brings the result back into this same
                    // case. The loop ends once the set is granted or no rationale is allowed.
                    if (canAskAgain && PermissionHelper.check(requiredPermissions, this) != PackageManager.PERMISSION_GRANTED)
                        requestPermissions(requiredPermissions, 1);
                    if(!Settings.canDrawOverlays(this)) {
                        //If the draw over permission is not available open the settings screen
                        //to grant the permission.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // Uses code 101 rather than overlayRequestCode, so onActivityResult does
                        // not react to this screen's result.
                        startActivityForResult(intent, 101);
                    }
                }
            }
            break;
            case 2:{
                int res = 0;
                // grantResults can be empty when the request is interrupted, so index 0 is read
                // only when present, and res defaults to 0.
                if (grantResults.length > 0) {
                    res = grantResults[0];
                }

            }
            break;
            default:
                // Codes other than 1 and 2 are handed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.625 gives 411.43, which is truncated to 411.
     */
    public final AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates rather than rounds, so the ad width never exceeds the screen width.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getAdaptiveSize(this, adWidth);
    }
    public final void openWallpaper() {
        Intent wallpaperActivity = new Intent(this, Touch_WallpaperActivity.class);
        startActivity(wallpaperActivity);

    }


    public final void findViews() {

        wallpaperButton = (TextView) findViewById(R.id.btn_change_wallpaper);
        passwordButton = (TextView) findViewById(R.id.btn_change_pass);
        lockToggle = (ToggleButton) findViewById(R.id.sw_on_of);
        clock24hToggle = (ToggleButton) findViewById(R.id.sw_24h);
    }

    /**
     * Requires bannerAdView to exist already. It sets the adaptive size before loadAd so the
     * request uses the width computed by buildAdSize.
     */
    public final void loadBanner() {
        // Create an ad request with a test device ID.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        AdRequest adRequest = adRequestBuilder.build();

        AdSize adSize = buildAdSize();

        // Set the adSize on the banner view.
        bannerAdView.setAdSize(adSize);


        // Start loading the ad in the background.
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Builds a fresh request on each call. It is used for the first load in onCreate and again
     * after each close of the helper's ad.
     */
    public final void loadInterstitialHelper() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.build();

        interstitialHelper.loadAd(adRequest);
    }

    /**
     * All four views share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    public final void setClickListeners() {
        wallpaperButton.setOnClickListener(this);
        passwordButton.setOnClickListener(this);
        lockToggle.setOnClickListener(this);
        clock24hToggle.setOnClickListener(this);

    }

    public final void restoreSwitchStates() {
        lockEnabled = LockSettings.isLockEnabled(this);
        is24HourEnabled = LockSettings.is24HourFormat(Touch_MainActivity.this);

        String password = LockSettings.getPassword(this);

        // The lock toggle shows as on only when the lock is enabled and a password is saved. An
        // enabled lock with an empty password shows as off.
        if (lockEnabled && !password.equals("")) {
            lockToggle.setChecked(true);
        } else {
            lockToggle.setChecked(false);
        }

        if (is24HourEnabled) {
            clock24hToggle.setChecked(true);
        } else {
            clock24hToggle.setChecked(false);
        }
    }

    /**
     * Starting is done on every switch-on. Repeated starts of the same service are delivered to
     * the running instance rather than creating a second one.
     */
    public final void startLockService() {
        Intent intent = new Intent(this, LockScreenService.class);
        startService(intent);
    }

    public final void stopLockService() {
        Intent intent = new Intent(this, LockScreenService.class);
        stopService(intent);
    }

    /**
     * Writes the toggle's current checked state straight to LockSettings. No service or other view
     * is updated here.
     */
    public final void applyClock24h() {
        if (clock24hToggle.isChecked()) {
            LockSettings.set24HourFormat(true, this);
        } else {
            LockSettings.set24HourFormat(false, this);
        }
    }

    /**
     * With no saved password, the flow goes to the new-password screen and leaves the saved lock
     * state unchanged. Turning the lock off also clears the password, so the next switch-on goes
     * through the new-password screen again.
     */
    public final void applyLockToggle() {
        if (LockSettings.getPassword(this).equals("")) {
            openNewPassword();
        } else if (lockToggle.isChecked()) {
            startLockService();
            LockSettings.setLockEnabled(true, this);
        } else {
            stopLockService();
            LockSettings.setLockEnabled(false, this);
            LockSettings.setPassword("", this);
        }
    }
    /**
     * Acts only when the lock toggle is on. It opens the new-password screen when none is saved
     * and the change-password screen otherwise.
     */
    public final void  openPasswordScreen() {

        if(!lockToggle.isChecked()) {
            Toast.makeText(this, R.string.please_turn_on_lock, Toast.LENGTH_SHORT).show();
        }
        else if (LockSettings.getPassword(this).equals("")) {
                Intent newPassActivity = new Intent(this, Touch_NewPasswordActivity.class);
                startActivity(newPassActivity);
                ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
            } else {
                Intent changePassActivity = new Intent(this, Touch_ChangePassword.class);
                startActivity(changePassActivity);
                ActivityTransition.animate(Touch_MainActivity.this, "up-to-bottom");
            }
    }
}
