/*
 * Lets the user choose a lock screen wallpaper, either from a two-column grid of fourteen bundled
 * drawables or from the device gallery, and places an interstitial ad in front of each navigation
 * step. Each click first stores a code in pendingAction. If either interstitial reports it is
 * loaded, the click shows rvloader for two seconds and then shows one ad, and that ad's close
 * callback reads pendingAction to run the deferred step. When no ad is ready at click time the
 * step runs at once. The choice is saved as a URI string through LockSettings, and
 * WallPaperViewActivity reads it back to display it.
 */
package garrobex.applock.window.knocklockscreen.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import garrobex.applock.window.knocklockscreen.R;

import unnamed.AdCallback;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AppConfig;
import unnamed.BannerAdView;
import unnamed.BaseActivity;
import unnamed.InterstitialHelper;
import unnamed.LockSettings;
import unnamed.WallpaperAdapter;

public class Touch_WallpaperActivity extends BaseActivity {
    /**
     * Request code that openGallery passes to startActivityForResult when it launches the image
     * picker.
     */
    public static int RESULT_LOAD_IMAGE = 1;
    /**
     * Filled by loadWallpapers, which appends to it and is called once from setupViews, so the
     * list holds fourteen entries in bg_1 to bg_14 order.
     */
    public ArrayList<Integer> wallPaperList = new ArrayList<>();
    public BannerAdView adView;
    public ImageView btnAddImg, btnBack;
    public InterstitialAd fbInterstitialAd;
    public RecyclerView recyclerView;
    // What to do once an ad closes: 0 open gallery, 1 finish, 2 show chosen wallpaper, 3 go to main screen
    public int pendingAction;
    /**
     * Grid position read back from LockSettings just before the drawable URI is built; position p
     * maps to drawable bg_(p+1).
     */
    public int selectedWallpaper;
    public InterstitialHelper interstitialAd;
    /**
     * Loader view shown during the two-second wait before an interstitial, and hidden again when
     * an ad shows or the deferred step runs.
     */
    public RelativeLayout rvloader;
    public LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setupViews looks up views in this layout, so it has to run after setContentView.
        setContentView(R.layout.kuku_change_wallpaper);
        setupViews();
        adContainer = (LinearLayout) findViewById(R.id.ad_view_container);
        // The banner is built in code and added to the container, then loadBannerAd sizes it to
        // the screen width before it loads.
        adView = new BannerAdView(this);
        adView.setAdUnitId(AppConfig.bannerAdUnitId);
        adContainer.addView(adView);
        loadBannerAd();
        rvloader = (RelativeLayout) findViewById(R.id.rvloader);
        // Constructed even when ads are disabled, so the click handlers can call isAdLoaded on it
        // without a null check; it is loaded and given a listener only when AppConfig.adsEnabled
        // is true.
        fbInterstitialAd = new InterstitialAd(this, AppConfig.fbInterstitialId2);
        if (AppConfig.adsEnabled) {
            fbInterstitialAd.loadAd();
            try {
                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Runs the step deferred by the click that showed this ad; the branches
                        // match those in the AdCallback below, so either ad source ends in the
                        // same navigation.
                        if (pendingAction == 0) {
                            rvloader.setVisibility(View.GONE);
                            openGallery();
                        } else if (pendingAction == 1) {
                            rvloader.setVisibility(View.GONE);
                            finish();

                        } else if (pendingAction == 2) {
                            rvloader.setVisibility(View.GONE);
                            selectedWallpaper = LockSettings.getWallpaperPosition(Touch_WallpaperActivity.this);
                            // Example: stored position 4 gives the URI ending in drawable/bg_5,
                            // which is entry 4 of wallPaperList.
                            Uri drawableUri = Uri.parse("android.resource://garrobex.applock.window.knocklockscreen/drawable/bg_" + (selectedWallpaper + 1));
                            LockSettings.saveWallpaperUri(String.valueOf(drawableUri), Touch_WallpaperActivity.this);
                            startActivity(new Intent(Touch_WallpaperActivity.this, WallPaperViewActivity.class));

                        } else if (pendingAction == 3) {
                            rvloader.setVisibility(View.GONE);
                            Intent intent = new Intent(Touch_WallpaperActivity.this, Touch_MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        // Starts loading the next ad so that a later click can show one again.
                        fbInterstitialAd.loadAd();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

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

                });
            } catch (Exception interstitial) {

            }
        }

        // Always constructed so isLoaded() can be called. The ad unit, listener and first load are
        // set up only when AppConfig.adsEnabled is true.
        interstitialAd = new InterstitialHelper(Touch_WallpaperActivity.this);

        if (AppConfig.adsEnabled) {

            try {
                interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
                interstitialAd.setAdListener(new AdCallback() {
                    @Override
                    public void onAdClosed() {

                        // Same dispatch as the fbInterstitialAd listener; a pendingAction outside
                        // 0 to 3 does nothing except trigger the reload below.
                        if (pendingAction == 0) {
                            rvloader.setVisibility(View.GONE);
                            openGallery();
                        } else if (pendingAction == 1) {
                            rvloader.setVisibility(View.GONE);
                            finish();

                        } else if (pendingAction == 2) {
                            rvloader.setVisibility(View.GONE);
                            selectedWallpaper = LockSettings.getWallpaperPosition(Touch_WallpaperActivity.this);
                            Uri drawableUri = Uri.parse("android.resource://garrobex.applock.window.knocklockscreen/drawable/bg_" + (selectedWallpaper + 1));
                            LockSettings.saveWallpaperUri(String.valueOf(drawableUri), Touch_WallpaperActivity.this);
                            startActivity(new Intent(Touch_WallpaperActivity.this, WallPaperViewActivity.class));

                        } else if (pendingAction == 3) {
                            rvloader.setVisibility(View.GONE);
                            Intent intent = new Intent(Touch_WallpaperActivity.this, Touch_MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        // Requests a fresh ad for the next click after this one has been used.
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });

                // First load of interstitialAd; every later load is started from onAdClosed.
                loadInterstitialAd();

            } catch (Exception insterstitial) {

            }
        }
    }

    /**
     * Binds the two header buttons and fills the grid; the adapter gets the drawable list from
     * loadWallpapers and reports taps to WallpaperClickListener.
     */
    public final void setupViews() {

        btnAddImg = (ImageView) findViewById(R.id.btn_add_img);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns, so the fourteen wallpapers fill seven rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        WallpaperAdapter wallPaperAdapter = new WallpaperAdapter(loadWallpapers(), this, new WallpaperClickListener());
        recyclerView.setAdapter(wallPaperAdapter);

        btnAddImg.setOnClickListener(new AddImageClickListener());
        btnBack.setOnClickListener(new BackClickListener());

    }

    public final void openGallery() {

        try {
            // ACTION_PICK on external image content; the URI of the picked image comes back in
            // onActivityResult.
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, Touch_WallpaperActivity.RESULT_LOAD_IMAGE);

        } catch (Exception ex) {
            // If no activity can handle the pick intent, the exception is only logged and the user
            // stays on this screen.
            Log.i("Error", ex.toString());
        }
    }

    /**
     * Appends the fourteen bundled backgrounds in numeric order; the order matters because
     * elsewhere in this class a position p is turned into drawable bg_(p+1). A second call would
     * append a second copy.
     */
    public final ArrayList<Integer> loadWallpapers() {
        wallPaperList.add(R.drawable.bg_1);
        wallPaperList.add(R.drawable.bg_2);
        wallPaperList.add(R.drawable.bg_3);
        wallPaperList.add(R.drawable.bg_4);
        wallPaperList.add(R.drawable.bg_5);
        wallPaperList.add(R.drawable.bg_6);
        wallPaperList.add(R.drawable.bg_7);
        wallPaperList.add(R.drawable.bg_8);
        wallPaperList.add(R.drawable.bg_9);
        wallPaperList.add(R.drawable.bg_10);
        wallPaperList.add(R.drawable.bg_11);
        wallPaperList.add(R.drawable.bg_12);
        wallPaperList.add(R.drawable.bg_13);
        wallPaperList.add(R.drawable.bg_14);
        return wallPaperList;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling the picker takes the else branch and shows the toast.
        if (resultCode == RESULT_OK) {

            try {
                // A null data Intent or a null URI throws here; the exception is caught and
                // printed, and the stored wallpaper stays unchanged.
                String path = data.getData().toString();
                // Saves the gallery content URI as the wallpaper; the grid path saves an
                // android.resource URI through the same call, so readers of LockSettings may get
                // either form.
                LockSettings.saveWallpaperUri(path, this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Cancelling the picker returns a result other than RESULT_OK and lands here.
            Toast.makeText(this, R.string.not_select_photo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Tells whichever ad close callback runs to return to Touch_MainActivity.
        pendingAction = 3;
        // Either ad being ready starts the delayed path; inside it, interstitialAd is tried before
        // fbInterstitialAd.
        if (fbInterstitialAd.isAdLoaded() || interstitialAd.isLoaded()) {
            rvloader.setVisibility(View.VISIBLE);
            // The Handler is bound to the looper of the UI thread it is created on, so run
            // executes there after 2000 ms while rvloader is showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Loaded state is checked again after the wait; if neither ad is still ready,
                    // the navigation happens right here instead of in a close callback.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        rvloader.setVisibility(View.GONE);
                    } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                        rvloader.setVisibility(View.GONE);
                    } else {
                        Intent intent = new Intent(Touch_WallpaperActivity.this, Touch_MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        // The StartApp fallback ad is shown only when a StartApp id is configured.
                        if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                            StartAppAd.showAd(Touch_WallpaperActivity.this);
                        }
                    }
                }
            }, 2000);
        } else {
            // FLAG_ACTIVITY_CLEAR_TOP reuses a Touch_MainActivity already in the task and closes
            // the activities above it, including this one, instead of stacking a new copy.
            Intent intent = new Intent(Touch_WallpaperActivity.this, Touch_MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Handles grid taps. The pos argument is not read; the wallpaper used is whatever position
     * LockSettings returns.
     */
    public class WallpaperClickListener implements WallpaperAdapter.OnWallpaperClickListener {

        @Override
        public void onWallpaperClick(int pos) {
            // Code 2 makes the close callbacks save the resource URI and open
            // WallPaperViewActivity.
            pendingAction = 2;
            if (fbInterstitialAd.isAdLoaded() || interstitialAd.isLoaded()) {

                rvloader.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            rvloader.setVisibility(View.GONE);

                        } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                            rvloader.setVisibility(View.GONE);

                        } else {
                            // No ad is ready after the wait, so the same save-and-open steps as
                            // the close callbacks run directly.
                            rvloader.setVisibility(View.GONE);
                            selectedWallpaper = LockSettings.getWallpaperPosition(Touch_WallpaperActivity.this);
                            Uri drawableUri = Uri.parse("android.resource://garrobex.applock.window.knocklockscreen/drawable/bg_" + (selectedWallpaper + 1));
                            LockSettings.saveWallpaperUri(String.valueOf(drawableUri), Touch_WallpaperActivity.this);
                            startActivity(new Intent(Touch_WallpaperActivity.this, WallPaperViewActivity.class));

                            if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                                StartAppAd.showAd(Touch_WallpaperActivity.this);
                            }
                        }
                    }
                }, 2000);
            } else {
                // No ad ready at tap time: save the resource URI and open the viewer immediately,
                // with no loader and no delay.
                selectedWallpaper = LockSettings.getWallpaperPosition(Touch_WallpaperActivity.this);
                Uri drawableUri = Uri.parse("android.resource://garrobex.applock.window.knocklockscreen/drawable/bg_" + (selectedWallpaper + 1));
                LockSettings.saveWallpaperUri(String.valueOf(drawableUri), Touch_WallpaperActivity.this);
                startActivity(new Intent(Touch_WallpaperActivity.this, WallPaperViewActivity.class));
            }
        }
    }

    /**
     * The gallery opens only after the ad closes, through pendingAction 0, or straight away when
     * no ad is ready.
     */
    public class AddImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            pendingAction = 0;
            if (fbInterstitialAd.isAdLoaded() || interstitialAd.isLoaded()) {
                rvloader.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            rvloader.setVisibility(View.GONE);
                        } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                            rvloader.setVisibility(View.GONE);
                        } else {
                            rvloader.setVisibility(View.GONE);
                            openGallery();
                            if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                                StartAppAd.showAd(Touch_WallpaperActivity.this);
                            }
                        }
                    }
                }, 2000);
            } else {
                openGallery();
            }
        }
    }

    /**
     * The on-screen back button finishes this activity, whereas the system back key goes to
     * Touch_MainActivity with CLEAR_TOP.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            pendingAction = 1;
            if (fbInterstitialAd.isAdLoaded() || interstitialAd.isLoaded()) {
                rvloader.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            rvloader.setVisibility(View.GONE);
                        } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                            rvloader.setVisibility(View.GONE);
                        } else {
                            rvloader.setVisibility(View.GONE);
                            finish();
                            if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                                StartAppAd.showAd(Touch_WallpaperActivity.this);
                            }
                        }
                    }
                }, 2000);
            } else {
                finish();
            }
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 2.75 gives 392.7, which the cast truncates to 392 dp.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getAdaptiveSize(this, adWidth);
    }

    public final void loadBannerAd() {

        // A new request is built on each call; the size has to be set on the view before loadAd is
        // called.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public final void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        // Loads into the single shared helper, which onBackPressed and the click handlers later
        // query with isLoaded.
        interstitialAd.loadAd(adRequest);

    }


}
