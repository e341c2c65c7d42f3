/*
 * Runs the launch splash: it starts the ad SDKs, fetches ad settings from the server into
 * AppConfig, and then moves to the next screen, showing a loaded interstitial first when one is
 * ready. AdDataTask posts the package name and writes the returned ids into AppConfig; its
 * completion calls scheduleNextScreen, so the hand-off only begins after that request finishes or
 * fails. onCreate prepares two interstitial sources, and the close callback of either one performs
 * the same navigation: to AdActivityFirst when adScreenActive is exactly "YES", otherwise to
 * Touch_MainActivity. A download count is posted only when a preference flag shows the install was
 * not yet recorded.
 */
package garrobex.applock.window.knocklockscreen.ads;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;

import garrobex.applock.window.knocklockscreen.R;
import garrobex.applock.window.knocklockscreen.activities.Touch_MainActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdCallback;
import unnamed.AdInitializer;
import unnamed.AdLoaderBuilder;
import unnamed.AdLoaderHolder;
import unnamed.AdRequest;
import unnamed.AdSdkProvider;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.InterstitialHelper;
import unnamed.ReceiverManager;

public class Ads_SplashActivity extends BaseActivity {

    /**
     * Created during construction on the main thread, so runnables posted from the progress thread
     * run on the UI thread.
     */
    public Handler uiHandler = new Handler();
    public int progress = 0;
    public int successCode = 0;
    /**
     * Both dismissal callbacks navigate only while this is 0; scheduleNextScreen sets it to 0
     * before any ad is shown.
     */
    public int adStatus;
    /**
     * Preference key that marks the install as already counted; it is read and written by
     * isFirstRun.
     */
    public static String installPrefKey = "install_pref_infius";
    public InterstitialHelper adManager;
    public InterstitialAd interstitialAd;
    /**
     * Loading overlay that is shown during the 2000 ms wait before an interstitial is shown and
     * hidden again before navigation.
     */
    public RelativeLayout loaderLayout;
    public BroadcastReceiver receiver;
    /**
     * Self reference that the inner AdDataTask uses to read the package name for logging.
     */
    public Ads_SplashActivity hostActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loaderLayout = (RelativeLayout) findViewById(R.id.rvloader);

        AdSdkProvider.getInstance(this).initialize();
        hostActivity = this;
        // Turns off StartApp's own splash before AdDataTask may call StartAppSDK.init with a
        // server-provided id.
        StartAppAd.disableSplash();
        new AdDataTask().execute();
        AdInitializer.initialize(this, AppConfig.adAppId);
        progress = 0;

        // Counts progress from 0 to 100, one step every 20 ms (about 2 seconds), off the UI
        // thread, posting to uiHandler at each step.
        new Thread(new Runnable() {
            public void run() {
                while (progress < 100) {
                    progress = progress + 1;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    uiHandler.post(new Runnable() {
                        public void run() {
                        }
                    });
                }
            }
        }).start();



        // isFirstRun returns false only when the flag was not stored yet, so the count is sent on
        // the first launch after install.
        if (!isFirstRun()) {
            new DownloadCountTask().execute();
        }


        // Takes the id AppConfig holds at this moment; an id that AdDataTask writes later does not
        // change this object.
        interstitialAd = new InterstitialAd(this, AppConfig.fbInterstitialId1);
        if (AppConfig.adsEnabled) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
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

                    // After the ad is closed, leave the splash and load the next ad so that
                    // interstitialAd.isAdLoaded() can report true again.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Leaves the splash only when the dismissed ad was shown through
                        // scheduleNextScreen, and finish() keeps the splash out of the back stack.
                        if (adStatus == 0) {
                            loaderLayout.setVisibility(View.GONE);
                            if (AppConfig.adScreenActive.equals("YES")) {
                                Intent intent = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(Ads_SplashActivity.this, Touch_MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        // Reloads after every dismissal so that isAdLoaded() can be true again for
                        // a later check.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                });


            } catch (Exception e) {

            }
        }


        adManager = new InterstitialHelper(this);
        if (AppConfig.adsEnabled) {
            try {
                adManager.setAdUnitId(AppConfig.interstitialAdUnitId);
                adManager.setAdListener(new AdCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onAdClosed() {
                        // Same navigation as the other interstitial's dismissal, so whichever ad
                        // was shown leads to the same next screen.
                        if (adStatus == 0) {
                            loaderLayout.setVisibility(View.GONE);


                            if (AppConfig.adScreenActive.equals("YES")) {
                                Intent intent = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(Ads_SplashActivity.this, Touch_MainActivity.class);
                                startActivity(intent);
                                finish();
                            }


                        }
                        loadAdRequest();

                    }

                    @Override
                    public void onAdFailed(int code) {
                        super.onAdFailed(code);
                    }

                    @Override
                    public void onAdLoaded() {

                    }


                });
                // Starts the first load now, so the ad has the 3000 ms delay plus the server round
                // trip to become ready.
                loadAdRequest();
            } catch (Exception e) {

            }


        }

    }


    /**
     * Builds a request with the listed test device and loads it into adManager; it is called once
     * at setup and again after each close.
     */
    public final void loadAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.build();
        adManager.loadAd(adRequest);

    }

    @Override
    public void onPause() {
        // Releases the receiver through ReceiverManager each time the activity pauses, including
        // when it finishes after navigating.
        ReceiverManager.getInstance(this).unregisterReceiver(this.receiver);
        super.onPause();
    }


    /**
     * Returns whether the install flag was already set, and sets it on the first call; commit()
     * writes synchronously, so the next launch sees true.
     */
    public final boolean isFirstRun() {
        SharedPreferences preferences = getSharedPreferences(getPackageName(), 0);
        boolean recorded = preferences.getBoolean(installPrefKey, false);
        if (!recorded) {
            preferences.edit().putBoolean(installPrefKey, true).commit();
        }
        return recorded;
    }


    public void scheduleNextScreen() {

        // The delays run on the main thread: after 3000 ms the ads are checked, and if one is
        // ready it is shown 2000 ms later, so an ad appears about 5 seconds after the server
        // reply.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                adStatus = 0;
                // The overlay path is taken only if at least one of the two interstitials has
                // finished loading.
                if (interstitialAd.isAdLoaded() || adManager.isLoaded()) {
                    loaderLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // adManager is tried first; if both are loaded, only that one is
                            // shown. Navigation then waits for its close callback.
                            if (adManager != null && adManager.isLoaded()) {
                                adManager.show();
                                loaderLayout.setVisibility(View.GONE);
                            } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                                loaderLayout.setVisibility(View.GONE);
                            } else {
                                // Both ads can stop being ready during the 2000 ms wait, so this
                                // branch navigates directly instead of waiting for a dismissal.
                                loaderLayout.setVisibility(View.GONE);


                                if (AppConfig.adScreenActive.equals("YES")) {
                                    Intent intent = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(Ads_SplashActivity.this, Touch_MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }


                                // A StartApp ad is shown on top of the next screen only when the
                                // server supplied a non-empty StartApp id.
                                if (!AppConfig.startAppId.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(Ads_SplashActivity.this);
                                }
                            }
                        }
                    }, 2000);
                } else {

                    // No ad loaded within 3000 ms, so navigation happens at once with no overlay.
                    if (AppConfig.adScreenActive.equals("YES")) {
                        Intent intent = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(Ads_SplashActivity.this, Touch_MainActivity.class);
                        startActivity(intent);
                        finish();
                    }



                }
            }
        }, 3000);

    }


    /**
     * Network work runs in doInBackground because Android rejects network calls on the main
     * thread; onPostExecute then returns to the UI thread.
     */
    public class AdDataTask extends AsyncTask<Void, Void, Void> {
        public AdDataTask() {
        }


        @Override
        public void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            String result = " ";

            HttpClient httpClient = new DefaultHttpClient();
            // The server base URL is joined directly with the script name, so the base must end
            // with a separator.
            HttpPost httpPost = new HttpPost(AppConfig.serverUrl + "getalladswithadid.php");

            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                // The form body carries only the package name, which the server uses to pick this
                // app's ad settings.
                nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                result = EntityUtils.toString(httpEntity);

                Log.i("getAdDataExit:", "" + hostActivity.getPackageName());
                Log.i("Response AdPopup: ", "" + result);

                JSONObject jsonObject = new JSONObject(result);

                // Only a reply with success equal to 1 updates AppConfig; any other value keeps
                // the existing ids.
                successCode = jsonObject.getInt("success");

                if (successCode == 1) {

                    JSONObject jsonObjectdata = jsonObject.getJSONObject("ad_data");

                    // Fields are applied in order and getString throws on a missing key. If
                    // "f_interstial_ad_id2" is absent, adScreenActive and fbInterstitialId1 are
                    // already updated, but startAppId stays unchanged and StartAppSDK.init is
                    // skipped.
                    AppConfig.adScreenActive = jsonObject.getString("is_ad_screen_active");
                    // These reads store nothing, but each missing key still throws and stops the
                    // later assignments.
                    jsonObjectdata.getString("f_native_ad_id1");
                    jsonObjectdata.getString("f_native_ad_id2");

                    AppConfig.fbInterstitialId1 = jsonObjectdata.getString("f_interstial_ad_id1");
                    AppConfig.fbInterstitialId2 = jsonObjectdata.getString("f_interstial_ad_id2");

                    jsonObjectdata.getString("f_banner_ad_id");
                    jsonObjectdata.getString("g_reward_ad_id");
                    AppConfig.startAppId = jsonObjectdata.getString("start_app_id");
                    StartAppSDK.init(Ads_SplashActivity.this, AppConfig.startAppId, true);
                }

            } catch (ClientProtocolException e) {

            } catch (IOException e) {

            } catch (JSONException e) {

            }
            // Every caught failure falls through to here, so onPostExecute still runs and the
            // splash continues with the current AppConfig values.
            return null;

        }

        @Override
        public void onPostExecute(Void dummy) {
            super.onPostExecute(dummy);
            // Prepares the shared native ad loader before leaving the splash, using whatever
            // nativeAdUnitId AppConfig holds.
            AdLoaderHolder.adLoaderBuilder = new AdLoaderBuilder.Builder(Ads_SplashActivity.this, AppConfig.nativeAdUnitId);
            scheduleNextScreen();


        }


    }


    public class DownloadCountTask extends AsyncTask<Void, Void, Void> {
        public DownloadCountTask() {
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            // Runs the blocking POST off the main thread; nothing happens on completion.
            sendDownloadCount();
            return null;

        }

        @Override
        public void onPostExecute(Void dummy) {
            super.onPostExecute(dummy);


        }


    }


    /*
     * Method to send download counter
     */

    public final void sendDownloadCount() {

        // serverUrl must end with a path separator, because the file name is appended
        // directly.
        String url = AppConfig.serverUrl + "updatedownloadcount.php";


        // The response is read so that the request finishes, but its content is not used to decide
        // anything.
        String result = " ";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        try {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            // Same single form field as the ad settings request: the server identifies the app by
            // package name.
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Any network or protocol failure is caught below, so a failed count leaves the splash
            // flow unaffected.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            result = EntityUtils.toString(httpEntity);
            Log.i("updateDownloadCounter: ", "" + getPackageName());
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }

    }

}
