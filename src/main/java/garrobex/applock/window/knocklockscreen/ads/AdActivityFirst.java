/*
 * Runs a launch screen that mixes promotion and ads. onCreate wires four buttons, sets up two
 * interstitial sources and two grids, then starts FetchAppsTask. That task posts the package name
 * to the configured server off the UI thread, parses the reply into app lists and hands them to
 * AdItem. setupAppLists then reads the lists back on the UI thread to fill the grids and starts a
 * native-ad chain, which falls back to a server banner or a StartApp native ad when the first
 * request fails. A back press sets closeFlag and then either shows a loaded interstitial after a
 * short wait or opens AdActivityClose at once; the interstitial close callbacks read closeFlag to
 * finish that route.
 */
package garrobex.applock.window.knocklockscreen.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garrobex.applock.window.knocklockscreen.R;
import garrobex.applock.window.knocklockscreen.activities.Touch_MainActivity;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdItem;
import unnamed.AdViewHolder;
import unnamed.AppConfig;
import com.squareup.picasso.Picasso;

import unnamed.AdCallback;
import unnamed.AdLoaderBuilder;
import unnamed.AdRequest;
import unnamed.BaseActivity;
import unnamed.InterstitialHelper;

/**
 * Most fields are public and mutable, and several stay null until bindViews, onCreate or
 * setupAppLists has looked them up, so the order of those calls matters.
 */
public class AdActivityFirst extends BaseActivity {
    /**
     * Holds 0 until onBackPressed sets it to 1. Both interstitial dismissal callbacks check it, so
     * an ad closed after a back press opens AdActivityClose, while an ad closed at any other time
     * only triggers a reload.
     */
    public int closeFlag;
    /**
     * Static, so its value outlives this activity instance. fetchAllAds sets it from the size of
     * the bannerdata array, and both the native-ad failure path and loadBannerAd read it.
     */
    public static Boolean bannerAvailable = false;
    public RelativeLayout loaderLayout;
    public InterstitialAd interstitialAd;
    public RecyclerView appsRecycler;
    public InterstitialHelper interstitialHelper;
    public ImageView moreAppText,privacyButton,shareButton,yesButton,rateButton,bannerImage,hotAppImage;
    /**
     * Each of the four lists is filled by the background fetch and handed to AdItem. setupAppLists
     * and loadBannerAd then replace these references with whatever AdItem returns.
     */
    public ArrayList<AdItem> mainApps = new ArrayList<>();
    public ArrayList<AdItem> topApps = new ArrayList<>();
    public ArrayList<AdItem> splashApps = new ArrayList<>();
    public ArrayList<AdItem> bannerApps = new ArrayList<>();
    public LinearLayout nativeLayout,nativeAdContainer;
    public NativeAdDetails nativeAdDetails;
    /**
     * Built during field initialisation with this activity, before onCreate runs.
     * loadStartAppNative reuses this one instance for every request.
     */
    public StartAppNativeAd startAppNativeAd = new StartAppNativeAd(AdActivityFirst.this);
    public ImageView freeAppImage;
    public TextView freeAppText;
    public RecyclerView topAppsRecycler;
    /**
     * Overwritten by each server reply, including the second reply from fetchTopApps. Only the
     * value 1 lets the parsing continue.
     */
    public int serverSuccess=0;

    @Override
    public void onBackPressed() {
        // Set before any ad is shown so that whichever interstitial is dismissed later knows to
        // continue to AdActivityClose.
        closeFlag = 1;
        // Readiness is checked up front. If neither source reports a loaded ad, the two-second
        // wait is skipped and the close screen opens immediately.
        if((interstitialAd.isAdLoaded() || interstitialHelper.isLoaded()) ) {
            // The loader covers the screen during the 2000 ms delay before an ad is chosen.
            loaderLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked again after the delay because it may have changed. The
                    // helper wins over the Facebook ad when both report loaded.
                    if (interstitialHelper!=null && interstitialHelper.isLoaded()) {
                        interstitialHelper.show();
                        loaderLayout.setVisibility(View.GONE);
                    }
                    else if (interstitialAd!=null && interstitialAd.isAdLoaded())
                    {
                        interstitialAd.show();
                        loaderLayout.setVisibility(View.GONE);
                    }
                    else if(AppConfig.splashAdsAvailable){
                        Intent i = new Intent(getApplicationContext(), Local_Interstitial.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    else{
                        Intent myIntent = new Intent(getApplicationContext(),AdActivityClose.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                        // StartApp's own ad is shown on top of the close screen only when a
                        // StartApp id is configured.
                        if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                            StartAppAd.showAd(AdActivityFirst.this); // show the ad
                        }
                    }
                }
            }, 2000);
        }
        else {
            Intent myIntent = new Intent(AdActivityFirst.this, AdActivityClose.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_launch);
        this.getWindow().addFlags(1024);

        /** - initialize Views */
        bindViews();

        // bindViews has to run first, because until then these four fields are null and
        // setOnClickListener would throw.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = new Intent(AdActivityFirst.this, Touch_MainActivity.class);
                startActivity(i);
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's scheme first. If no activity can handle it,
                // ActivityNotFoundException triggers the web store page for the same package.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store activity out of the back stack, and NEW_DOCUMENT
                // together with MULTIPLE_TASK opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same store page for this package as rateButton, with the same web
                // fallback but without the task flags.
                try {
                    String packageName=getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    String packageName=getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent(Intent.ACTION_VIEW);
                // The target comes entirely from AppConfig.privacyPolicyUrl and is opened by
                // whichever app handles a view intent for it.
                browse.setData(Uri.parse(AppConfig.privacyPolicyUrl));
                startActivity(browse);
            }
        });

        // This first helper receives one load request. The assignment after the Facebook setup
        // replaces the field, and from then on onBackPressed and loadAdRequest use the second
        // helper and its listener.
        interstitialHelper = new InterstitialHelper(this);
        if (AppConfig.adsEnabled) {
            try {
                interstitialHelper.setAdUnitId(AppConfig.interstitialAdUnitId);
                interstitialHelper.setAdListener(new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent i;
                        i = new Intent(AdActivityFirst.this, Touch_MainActivity.class);
                        startActivity(i);
                        // Requests a fresh ad after each close so that a later show has one ready.
                        loadAdRequest();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                });

                // Any exception thrown during setup is swallowed, so the screen carries on without
                // this ad.
                loadAdRequest();
            } catch (Exception ex) {
            }
        }

        // topAppsRecycler has to be assigned before setupAppLists runs, because setupAppLists sets
        // its adapter.
        topAppsRecycler = findViewById(R.id.topappsrc);
        GridLayoutManager mLayoutManagertops = new GridLayoutManager(getApplicationContext(), 3);
        topAppsRecycler.setLayoutManager(mLayoutManagertops);

        // A fixed size lets the recycler skip re-measuring itself when adapter contents change.
        // The frozen layout also blocks scrolling of this grid.
        appsRecycler = findViewById(R.id.fragment_app_inter_recycle_view);
        appsRecycler.setHasFixedSize(true);
        appsRecycler.setLayoutFrozen(true);
        // Three columns; the same column count is used for the top grid above.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setOrientation(1);
        appsRecycler.setLayoutManager(mLayoutManager);
        moreAppText=findViewById(R.id.moreapptext);
        // For a new activity mainApps is still the empty list from its initialiser, so the fetch
        // runs here. In that case setupAppLists is called later from onPostExecute.
        if (mainApps.size() > 0) {
            setupAppLists();
        } else {
            FetchAppsTask apptask = new FetchAppsTask();
            apptask.execute();
        }
        // This lookup happens after execute(), but onPostExecute and onBackPressed run later on
        // the UI thread, so the field is set by the time they use it.
        loaderLayout = findViewById(R.id.rvloader);
        // The Facebook interstitial is created even when ads are disabled, so onBackPressed can
        // call isAdLoaded on it without a null check.
        interstitialAd = new InterstitialAd(this, AppConfig.fbInterstitialId2);
        if (AppConfig.adsEnabled) {
            // Loading starts before the listener is attached. Of the listener's callbacks, only
            // dismissal does any work.
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError error) {

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // Only a dismissal that follows a back press continues to the close
                        // screen. Otherwise the user stays on this screen.
                        if (closeFlag == 1) {
                            Intent myIntent = new Intent(getApplicationContext(), AdActivityClose.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        }
                        // Reloads after every dismissal so that a later back press can show an ad
                        // again.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }
                });
            } catch (Exception ex) {
            }
        }

        // Initialise Interstitial Ad helper
        interstitialHelper = new InterstitialHelper(this);

        // Load ad from ad manager
        if (AppConfig.adsEnabled) {
            // This helper replaces the one assigned earlier. Its close callback opens
            // AdActivityClose only after a back press, and in every case it requests the next ad.
            try {
                interstitialHelper.setAdUnitId(AppConfig.interstitialAdUnitId);
                interstitialHelper.setAdListener(new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        if (closeFlag == 1) {
                            Intent myIntent = new Intent(getApplicationContext(), AdActivityClose.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        }
                        loadAdRequest();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                });

                // This load goes to the replacement helper, which is the one that onBackPressed
                // checks.
                loadAdRequest();
            } catch (Exception ex) {
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * doInBackground runs the blocking HTTP work off the UI thread. onPostExecute then calls
     * setupAppLists on the UI thread, because that method touches views.
     */
    public class FetchAppsTask extends AsyncTask<Void, Void, Void> {

        public FetchAppsTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            fetchAllAds();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs whether the fetch succeeded or failed, so setupAppLists has to cope with empty
            // lists.
            setupAppLists();
        }
    }

    /**
     * A blocking call that must stay off the UI thread. It posts the form field packagename to
     * serverUrl plus the endpoint, parses the JSON reply into four lists and sets bannerAvailable
     * and AppConfig.splashAdsAvailable. Items are appended to the existing lists, and each list is
     * handed to AdItem after every addition, so the last call leaves AdItem holding the complete
     * list.
     */
    public final void fetchAllAds() {
        String url = AppConfig.serverUrl + "newgetalladswithadid.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        // Any failure stops parsing at the point where it happened. Lists filled before that point
        // keep their items, and onPostExecute still calls setupAppLists with whatever exists.
        // Network errors are dropped silently; JSON errors are logged.
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            String responseBody = EntityUtils.toString(response.getEntity());
            Log.e("Response AdPopup: ", "" + responseBody);
            if (responseBody != null) {
                JSONObject jobj = new JSONObject(responseBody);
                // Any value other than 1 leaves all lists and both availability flags untouched.
                serverSuccess = jobj.getInt("success");
                if (serverSuccess == 1) {
                    // All four arrays are read before any is parsed, so a reply missing any of the
                    // keys throws JSONException here and no list is filled.
                    JSONArray jArray = jobj.getJSONArray("data");
                    JSONArray jArrayTops = jobj.getJSONArray("topdata");
                    JSONArray jArrayspash = jobj.getJSONArray("splashdata");
                    JSONArray jArrayBanner = jobj.getJSONArray("bannerdata");
                    // Reads the same key as jArrayTops. Only its length is used, to choose between
                    // the inline list and a second request.
                    JSONArray jsonArrays = jobj.getJSONArray("topdata");
                    if (jsonArrays.length()>0) {
                        for (int i = 0; i < jArrayTops.length(); i++) {
                            JSONObject json = jArrayTops.getJSONObject(i);
                            final String title = json.getString("app_name");
                            final String appPackage = json.getString("package_name");
                            final String icon = json.getString("app_icon");
                            // Removes each tab-then-space pair from the name. For example, the
                            // title "Fun\t Game" becomes "FunGame". Banner and splash names below
                            // are stored without this step.
                            String appName = title.replace("\t ", "");

                            AdItem ads = new AdItem();
                            ads.setAppName(appName);
                            ads.setPackageName(appPackage);
                            ads.setIconUrl(icon);

                            topApps.add(ads);
                            AdItem.setTopApps(topApps);
                        }
                    }
                    else {
                        // An empty topdata array triggers a second blocking request, still on the
                        // background thread, which appends to topApps from its own endpoint.
                        fetchTopApps();
                    }
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json = jArray.getJSONObject(i);
                        final String title = json.getString("app_name");
                        final String appPackage = json.getString("package_name");
                        final String icon = json.getString("app_icon");

                        String appName = title.replace("\t ", "");

                        AdItem ads = new AdItem();
                        ads.setAppName(appName);
                        ads.setPackageName(appPackage);
                        ads.setIconUrl(icon);
                        mainApps.add(ads);
                        AdItem.setMainApps(mainApps);
                    }

                    // bannerAvailable becomes true only when at least one banner arrives. A reply
                    // with an empty array resets it to false for every instance, because the field
                    // is static.
                    if (jArrayBanner.length()>0) {
                        bannerAvailable = true;
                        for (int i = 0; i < jArrayBanner.length(); i++) {
                            JSONObject json = jArrayBanner.getJSONObject(i);
                            final String title = json.getString("app_name");
                            final String appPackage = json.getString("package_name");
                            // The banner image URL is stored in the icon-URL slot, which is where
                            // loadBannerAd reads it from.
                            final String icon = json.getString("banner_image");

                            AdItem ads = new AdItem();
                            ads.setAppName(title);
                            ads.setPackageName(appPackage);
                            ads.setIconUrl(icon);
                            bannerApps.add(ads);
                            AdItem.setBannerApps(bannerApps);
                        }
                    }
                    else {bannerAvailable = false;}

                    // The flag set here is what onBackPressed checks before opening
                    // Local_Interstitial.
                    if (jArrayspash.length()>0) {
                        AppConfig.splashAdsAvailable = true;
                        for (int i = 0; i < jArrayspash.length(); i++) {
                            JSONObject json = jArrayspash.getJSONObject(i);
                            final String title = json.getString("app_name");
                            final String appPackage = json.getString("package_name");
                            final String icon = json.getString("splash_image");

                            AdItem ads = new AdItem();
                            ads.setAppName(title);
                            ads.setPackageName(appPackage);
                            ads.setIconUrl(icon);
                            splashApps.add(ads);
                            AdItem.setSplashApps(splashApps);
                        }
                    }
                    else {AppConfig.splashAdsAvailable = false;}
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
            Log.e("Error", e.toString());
        }
    }

    /**
     * Looks up only the four button views; the other views are found in onCreate and
     * setupAppLists. It has to run after setContentView.
     */
    public void bindViews() {
        yesButton = findViewById(R.id.tap_to_yes);
        rateButton = findViewById(R.id.rate);
        privacyButton = findViewById(R.id.tap_to_privacy);
        shareButton = findViewById(R.id.share);
    }

    // Build an ad request and load it into the interstitial
    public final void loadAdRequest() {
        // A new request is built on every call. It always loads into whichever helper
        // interstitialHelper holds at that moment, so the listener that fires depends on which
        // assignment in onCreate came last.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.build();

        // Load ads into Interstitial Ads
        interstitialHelper.loadAd(adRequest);
    }

    /**
     * This has to run on the UI thread once the fetch is done. It reads the lists back from the
     * static AdItem store, and those lists stay empty if the fetch set nothing.
     */
    public final void setupAppLists() {
        // Replaces the activity's lists with what AdItem holds, so items added by fetchAllAds or
        // fetchTopApps are read back through that store.
        mainApps = AdItem.getMainApps();
        topApps = AdItem.getTopApps();
        // These lookups have to come before loadAdMobNative, which changes the visibility of these
        // views straight away.
        nativeLayout = findViewById(R.id.ll_native);
        nativeAdContainer = findViewById(R.id.ll_nativead_container);
        freeAppImage = findViewById(R.id.imgFreeApp);
        freeAppText = findViewById(R.id.txtFreeApp);
        RelativeLayout bannerLayout = findViewById(R.id.bannerlayout);
        hotAppImage = findViewById(R.id.hotapp);
        nativeAdContainer.setVisibility(View.VISIBLE);

        // When ads are disabled no native request is made, and the container stays visible but
        // receives no ad view.
        if (AppConfig.adsEnabled) {
            //Native Ads
            loadAdMobNative();
        }

        // With an empty list the top grid gets no adapter and stays blank.
        if (topApps.size() > 0) {
            TopAppsAdapter adapter = new TopAppsAdapter(this, topApps);
            topAppsRecycler.setAdapter(adapter);
            // Each call adds another touch listener. Clicks look up the item by adapter position
            // in the activity's topApps.
            topAppsRecycler.addOnItemTouchListener(new RecyclerTouchListener(AdActivityFirst.this, topAppsRecycler, new ItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    openMarketLink(topApps.get(position).getAppName() ,topApps.get(position).getPackageName());
                    topApps.get(position).getExtra();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));

        }
        // allAppsDone is true exactly when mainApps has items, and only then are the adapter and
        // moreAppText shown.
        boolean allAppsDone = false;
        if (mainApps.size() > 0) {
            allAppsDone = true;
        }
        if (allAppsDone == true) {
            AppsAdapter adapter = new AppsAdapter(AdActivityFirst.this, mainApps);
            moreAppText.setVisibility(View.VISIBLE);
            appsRecycler.setAdapter(adapter);
            appsRecycler.addOnItemTouchListener(new RecyclerTouchListener(AdActivityFirst.this, appsRecycler, new ItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    openMarketLink(mainApps.get(position).getAppName() ,mainApps.get(position).getPackageName());
                    mainApps.get(position).getExtra();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        } else {
            // With no apps the main grid gets no adapter and moreAppText keeps its layout
            // visibility.
            onEmptyAppList();
        }

    }

    /**
     * Called when mainApps is empty. The body is empty, so nothing on screen changes.
     */
    public final void onEmptyAppList() {

    }

    /**
     * Hides the StartApp row and the hot-app image before requesting, so only the native
     * placeholder area remains while the ad loads. The loader accepts both app-install and content
     * ads and renders whichever format arrives. A failed load falls through to the server banner
     * or to StartApp.
     */
    public final void loadAdMobNative() {
        nativeLayout.setVisibility(View.GONE);
        nativeAdContainer.setVisibility(View.VISIBLE);
        hotAppImage.setVisibility(View.GONE);

        AdLoaderBuilder.Builder builder = new AdLoaderBuilder.Builder(this, AppConfig.nativeAdUnitId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // Both formats render into the same FrameLayout, and removeAllViews keeps only the
                // newest ad in it.
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAd(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {

                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                populateContentAd(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Default video options, passed on through the native ad options.
        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions.Builder newOptions = new NativeAdOptions.Builder();

        newOptions.setVideoOptions(videoOptions);

        builder.withNativeAdOptions(newOptions.build());
        builder.withAdListener(new AdCallback() {
            @Override
            public void onAdFailed(int errorCode) {
                // bannerAvailable reflects the latest fetchAllAds reply, because setupAppLists,
                // which starts this request, runs only after the fetch.
                if (bannerAvailable) {
                    loadBannerAd();
                }
                else {
                    loadStartAppNative();
                }
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows nativeLayout, the free-app image and text, and requests three StartApp native ads with
     * their bitmaps downloaded. Only the first ad received is displayed.
     */
    public final void loadStartAppNative() {
        nativeLayout.setVisibility(View.VISIBLE);
        nativeAdContainer.setVisibility(View.VISIBLE);
        hotAppImage.setVisibility(View.GONE);

        AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Reads the ads held by the shared startAppNativeAd instance once it reports a
                // received ad.
                ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds(); // get NativeAds list
                if (ads.size() > 0) {
                    nativeAdDetails = ads.get(0);
                }
                // If the list is empty, nativeAdDetails keeps whatever an earlier call stored. In
                // that case an older ad is shown again and receives another impression.
                if ((nativeAdDetails!=null)) {
                    nativeAdDetails.sendImpression(AdActivityFirst.this);   // report native ad impression
                    // The views are found in setupAppLists before this chain starts. The null
                    // check skips filling them if any lookup failed.
                    if ((freeAppImage != null) && (freeAppText != null)) {
                        freeAppImage.setEnabled(true);
                        freeAppText.setEnabled(true);
                        freeAppImage.setImageBitmap(nativeAdDetails.getImageBitmap());
                        freeAppText.setText(nativeAdDetails.getTitle());
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // On failure the StartApp row is hidden and hotAppImage is shown in its place
                // inside the still-visible container.
                nativeLayout.setVisibility(View.GONE);
                nativeAdContainer.setVisibility(View.VISIBLE);
                hotAppImage.setVisibility(View.VISIBLE);
                Log.e("MyApplication","Error while loading Ad");
            }
        };

        // Automatic bitmap download is what makes getImageBitmap return an image in onReceiveAd.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                        .setAdsNumber(3) // Load 3 ads
                        .setAutoBitmapDownload(true) // Retrieve ad's images automatically
                        .setPrimaryImageSize(3),
                adEventListener);
    }

    /**
     * Loads the first banner's image URL through Picasso into bannerimg and opens that banner's
     * store page on click. Only the first banner is used, and nothing happens when bannerAvailable
     * is false.
     */
    public void loadBannerAd() {
        bannerApps = AdItem.getBannerApps();
        bannerImage = findViewById(R.id.bannerimg);
        if(bannerAvailable == true) {
            // fetchAllAds sets bannerAvailable only after seeing a non-empty bannerdata array,
            // which is what makes index 0 present here.
            Picasso.with(this).load(bannerApps.get(0).getIconUrl()).into(bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMarketLink(bannerApps.get(0).getAppName() ,bannerApps.get(0).getPackageName());
                }
            });
        }
    }

    /**
     * Makes the same blocking POST as fetchAllAds to a second endpoint and appends its data array
     * to topApps. It is called only from fetchAllAds, on the background thread, when topdata is
     * empty, and it also overwrites serverSuccess with this reply's flag.
     */
    public final void fetchTopApps() {
        String url = AppConfig.serverUrl + "gettopappservice.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            String responseBody = EntityUtils.toString(response.getEntity());
            Log.e("Response AdPopup: ", "" + responseBody);
            if (responseBody != null) {
                JSONObject jobj = new JSONObject(responseBody);
                serverSuccess = jobj.getInt("success");
                if (serverSuccess == 1) {
                    JSONArray jArray = jobj.getJSONArray("data");

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json = jArray.getJSONObject(i);
                        final String title = json.getString("app_name");
                        final String appPackage = json.getString("package_name");
                        final String icon = json.getString("app_icon");
                        String appName = title.replace("\t ", "");

                        AdItem ads = new AdItem();
                        ads.setAppName(appName);
                        ads.setPackageName(appPackage);
                        ads.setIconUrl(icon);
                        topApps.add(ads);
                        AdItem.setTopApps(topApps);
                    }
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
            Log.e("Error", e.toString());
        }
    }

    /**
     * Registers each asset view with the ad view and fills the text and icon. It then picks video
     * or a still image, hides optional assets that are null, and calls setNativeAd last so that
     * every asset is registered before the ad is bound.
     */
    public final void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                           NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

        // With video content the MediaView is registered and the still image hidden. Otherwise the
        // first image is shown and the MediaView hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE keeps the layout space, so the card keeps its height when the price, store or
        // rating is missing.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Binding happens only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Works like populateAppInstallAd for the content format, which has a logo and an advertiser
     * instead of a price, store and rating, and has no video branch.
     */
    public final void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // The image is set only when at least one image exists; otherwise the image view keeps its
        // layout content.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A missing logo is made INVISIBLE rather than GONE, so the header layout keeps its shape.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Only packageName selects the page. The store app is tried first, and the web store page
     * opens if no activity handles that scheme.
     */
    public final void openMarketLink(String adName, String packageName) {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Binds a list of AdItem entries to ads_topapps cells. It keeps a reference to the list passed
     * in, so later changes to that same list show after the recycler is notified.
     */
    public class TopAppsAdapter extends RecyclerView.Adapter<AdViewHolder> {
        public Context context;
        public ArrayList<AdItem> topApps = new ArrayList<>();

        public TopAppsAdapter(Context context, ArrayList<AdItem> topApps) {
            this.topApps = topApps;
            this.context = context;
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_topapps, viewGroup, false);
            AdViewHolder rcv = new AdViewHolder(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(AdViewHolder viewHolder, int pos) {
            AdItem item = topApps.get(pos);
            // Every position branch does the same work, loading the icon through Picasso and
            // setting the name. The position only selects which item is shown.
            if (pos == 0) {
                Picasso.with(context).load(item.getIconUrl()).into(viewHolder.iconView);
                viewHolder.nameView.setText(item.getAppName());
            } else if (pos == 1) {
                Picasso.with(context).load(item.getIconUrl()).into(viewHolder.iconView);
                viewHolder.nameView.setText(item.getAppName());
            } else if (pos == 2 || pos == 5 || pos == 8) {
                Picasso.with(context).load(item.getIconUrl()).into(viewHolder.iconView);
                viewHolder.nameView.setText(item.getAppName());
            } else {
                Picasso.with(context).load(item.getIconUrl()).into(viewHolder.iconView);
                viewHolder.nameView.setText(item.getAppName());
            }
        }

        @Override
        public int getItemCount() {
            return topApps.size();
        }
    }

    /**
     * Uses the same cell layout as TopAppsAdapter and binds every position in the same way.
     */
    public class AppsAdapter extends RecyclerView.Adapter<AdViewHolder> {
        public Context context;
        public ArrayList<AdItem> apps = new ArrayList<>();

        public AppsAdapter(Context context, ArrayList<AdItem> apps) {
            this.apps = apps;
            this.context = context;
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_topapps, viewGroup, false);
            AdViewHolder rcv = new AdViewHolder(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(AdViewHolder viewHolder, int pos) {
            AdItem item = apps.get(pos);
            Picasso.with(context).load(item.getIconUrl()).into(viewHolder.iconView);
            viewHolder.nameView.setText(item.getAppName());
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    /**
     * Both callbacks receive the touched child view and its adapter position as reported by the
     * RecyclerView.
     */
    public static interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into item clicks and long clicks by feeding them through
     * a GestureDetector.
     */
    public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        public ItemClickListener itemListener;
        public GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
            this.itemListener = listener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true for
            // the lifting touch of a tap, and onInterceptTouchEvent uses that as its click signal.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are detected by the detector's own timing, so the child under
                    // the press is looked up and reported here rather than in
                    // onInterceptTouchEvent.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }



        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Because the conditions short-circuit in order, the detector only sees events that
            // land over a child. A click fires when such an event is also the end of a single tap.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && itemListener != null && gestureDetector.onTouchEvent(e)) {
                itemListener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes over the gesture, so the RecyclerView still scrolls and
            // its children still receive their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
