/*
 * Shows a full-screen house ad built from the first splash app in AdItem's list: its icon is
 * loaded into the image with Picasso, and tapping it opens that app's store page. The close button
 * and the back key both start AdActivityClose with CLEAR_TOP, and neither calls finish() on this
 * screen. When AppConfig reports that no splash apps are available, a toast is shown and the image
 * stays empty.
 */
package garrobex.applock.window.knocklockscreen.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import garrobex.applock.window.knocklockscreen.R;

import unnamed.AdItem;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import com.squareup.picasso.Picasso;

public class Local_Interstitial extends BaseActivity {

    public ArrayList<AdItem> adItems;
    public ImageView closeButton;
    public ImageView imageAd;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, AdActivityClose.class);
        // CLEAR_TOP finishes the activities above an existing AdActivityClose in the task; super
        // is not called, so the back key does not finish this screen by itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_interstitial);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageAd = (ImageView) findViewById(R.id.imgad);

        // The list is read only when this flag is set; the ad uses only index 0, so the list must
        // have at least one entry.
        if (AppConfig.splashAdsAvailable) {
            adItems = AdItem.getSplashApps();
            Picasso.with(this).load(((AdItem) adItems.get(0)).getIconUrl()).into(imageAd);
            imageAd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openPlayStore(((AdItem) adItems.get(0)).getAppName(), ((AdItem) adItems.get(0)).getPackageName());
                }
            });
        } else {
            Toast.makeText(this, "Ads is loading", Toast.LENGTH_SHORT).show();
        }

        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Local_Interstitial.this, AdActivityClose.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    public final void openPlayStore(String appName, String packageName) {
        try {
            // Tries the store app's market scheme first; if no activity handles it, the web URL
            // for the same package opens instead.
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            startActivity(marketIntent);
            return;
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(webIntent);
        }
    }


}
