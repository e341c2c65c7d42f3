/*
 * Runs the ad screens under Robolectric against a local ad server, started from the catalogue file
 * before each test and stopped after it. Each test first resets the static ad settings and lists,
 * since they persist between tests in the same process. It then drives a screen and checks which
 * screen or store page the app starts next, through the queue of started intents. The helpers
 * launch and adScreen wait for background loading by settling the looper until a condition holds.
 */
package garrobex.applock.window.knocklockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import adserver.AdServer;
import garrobex.applock.window.knocklockscreen.ads.AdActivityClose;
import garrobex.applock.window.knocklockscreen.ads.AdActivityFirst;
import garrobex.applock.window.knocklockscreen.ads.Ads_SplashActivity;
import garrobex.applock.window.knocklockscreen.ads.Local_Interstitial;
import unnamed.AdItem;
import unnamed.AppConfig;

import static garrobex.applock.window.knocklockscreen.Screens.*;
import static org.junit.Assert.*;

/** The splash, the ad screen, the house interstitial and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    /**
     * The app's own package, used for the download count and for the rate and share store pages.
     */
    private static final String PACKAGE = "garrobex.applock.window.knocklockscreen";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AdServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port; url() then gives the address the app must use,
        // so serverUrl is set right after.
        server = new AdServer(new File("stubs/adserver/catalogue.json"), 0);
        AppConfig.serverUrl = server.url();
        AppConfig.adScreenActive = "YES";
        AppConfig.fbInterstitialId1 = "fb-interstitial-1";
        AppConfig.splashAdsAvailable = false;
        AdActivityFirst.bannerAvailable = false;
        // The static lists survive from earlier tests; fresh empty ones stop a previous catalogue
        // from filling the grids.
        AdItem.setMainApps(new ArrayList<>());
        AdItem.setTopApps(new ArrayList<>());
        AdItem.setBannerApps(new ArrayList<>());
        AdItem.setSplashApps(new ArrayList<>());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the splash and waits until it starts another activity, then returns that activity's
     * name in the form the tests compare, such as .ads.AdActivityFirst.
     */
    private String launch() throws InterruptedException {
        start(Ads_SplashActivity.class);
        String[] next = {null};
        // A one-element array lets the lambda keep the name it found, since a lambda cannot assign
        // a local variable.
        settleUntil(() -> (next[0] = nextStartedName()) != null);
        return next[0];
    }

    @Test
    public void launchTakesTheServersSettingsCountsTheFirstDownloadAndOpensTheAdScreen() throws Exception {
        assertEquals(".ads.AdActivityFirst", launch());
        assertEquals("fb-interstitial-from-server-1", AppConfig.fbInterstitialId1);
        // After the first launch the server has counted exactly one download for the app's
        // package.
        assertEquals(1, server.downloads(PACKAGE));

        // A second launch in the same test leaves the count at 1.
        launch();
        assertEquals("the count is sent on the first launch only", 1, server.downloads(PACKAGE));
    }

    @Test
    public void withTheServerDownTheSettingsStayAndTheAdScreenSettingIsFollowed() throws Exception {
        // With the server stopped, the splash keeps the built-in ids and follows the local
        // adScreenActive value, here NO, to the main screen.
        server.stop();
        AppConfig.adScreenActive = "NO";
        assertEquals(".activities.Touch_MainActivity", launch());
        assertEquals("fb-interstitial-1", AppConfig.fbInterstitialId1);
    }

    @Test
    public void aServerAnsweringNoOpensTheMainScreen() throws Exception {
        server.stop();
        File catalogue = folder.newFile("catalogue.json");
        // Copies the catalogue with only the ad-screen switch turned to NO, to show that the
        // server's value replaces the local YES.
        Files.writeString(catalogue.toPath(), Files.readString(new File("stubs/adserver/catalogue.json").toPath())
                .replace("\"is_ad_screen_active\": \"YES\"", "\"is_ad_screen_active\": \"NO\""));
        server = new AdServer(catalogue, 0);
        AppConfig.serverUrl = server.url();

        assertEquals(".activities.Touch_MainActivity", launch());
        assertEquals("NO", AppConfig.adScreenActive);
    }

    private AdActivityFirst adScreen() throws InterruptedException {
        AdActivityFirst screen = start(AdActivityFirst.class);
        // Waits until the main list is loaded, then settles one more second so the grids lay out
        // and their images load.
        settleUntil(() -> screen.mainApps.size() > 0);
        settle(1000);
        return screen;
    }

    /**
     * Reads the name shown in a grid cell; findViewByPosition returns null for a cell that is not
     * laid out, so this is used only on visible positions.
     */
    private static String name(RecyclerView grid, int position) {
        return ((TextView) grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.app_name)).getText().toString();
    }

    private static String opened() {
        Intent intent = nextStarted();
        return intent.getAction() + " " + intent.getData();
    }

    @Test
    public void adScreenShowsTheCatalogueAndOpensStorePages() throws Exception {
        AdActivityFirst screen = adScreen();
        RecyclerView top = screen.findViewById(R.id.topappsrc);
        RecyclerView more = screen.findViewById(R.id.fragment_app_inter_recycle_view);
        // The catalogue gives two apps to the top grid and three to the lower one.
        assertEquals(2, top.getChildCount());
        assertEquals("Flash Light", name(top, 0));
        assertEquals(3, more.getChildCount());
        assertEquals("the tab before a space is dropped", "BubbleLevel", name(more, 0));
        assertEquals("Night Clock", name(more, 1));

        tap(top, 1);
        assertEquals("android.intent.action.VIEW market://details?id=com.example.voicenotes", opened());
        tap(more, 2);
        assertEquals("android.intent.action.VIEW market://details?id=com.example.photoframe", opened());

        ImageView banner = screen.findViewById(R.id.bannerimg);
        settleUntil(() -> banner.getDrawable() instanceof BitmapDrawable);
        assertTrue("the native ad fails, so the server's banner shows", banner.getDrawable() instanceof BitmapDrawable);
        banner.performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.example.nightclock", opened());

        screen.findViewById(R.id.tap_to_yes).performClick();
        assertEquals(".activities.Touch_MainActivity", nextStartedName());
        screen.findViewById(R.id.rate).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=" + PACKAGE, opened());
        screen.findViewById(R.id.share).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=" + PACKAGE, opened());
        screen.findViewById(R.id.tap_to_privacy).performClick();
        assertEquals("android.intent.action.VIEW " + AppConfig.privacyPolicyUrl, opened());

        screen.onBackPressed();
        assertEquals(".ads.AdActivityClose", nextStartedName());
    }

    @Test
    public void storePagesFallBackToTheWebWithoutAStoreApp() throws Exception {
        AdActivityFirst screen = adScreen();
        // checkActivities makes starting an activity with no resolving handler throw, which sends
        // openMarketLink to its web fallback; only the web store intent is given a handler.
        org.robolectric.Shadows.shadowOf(app()).checkActivities(true);
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.example.nightclock")),
                new android.content.pm.ResolveInfo());
        screen.openMarketLink("Night Clock", "com.example.nightclock");
        assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/details?id=com.example.nightclock", opened());
    }

    @Test
    public void houseInterstitialShowsTheFirstSplashAdAndClosesToTheExitScreen() throws Exception {
        adScreen();
        Local_Interstitial interstitial = start(Local_Interstitial.class);
        ImageView ad = interstitial.findViewById(R.id.imgad);
        settleUntil(() -> ad.getDrawable() instanceof BitmapDrawable);
        assertTrue(ad.getDrawable() instanceof BitmapDrawable);
        ad.performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.example.photoframe", opened());

        interstitial.findViewById(R.id.close).performClick();
        Intent close = nextStarted();
        assertEquals(AdActivityClose.class.getName(), close.getComponent().getClassName());
        // getFlags is compared exactly, so the close intent carries FLAG_ACTIVITY_CLEAR_TOP and no
        // other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, close.getFlags());
        interstitial.onBackPressed();
        assertEquals(".ads.AdActivityClose", nextStartedName());
    }

    @Test
    public void theNativeAdLayoutsInflateAsTheViewsTheAdScreenCastsThemTo() {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(start(AdActivityFirst.class));
        // The ad screen casts these inflated layouts to the native ad view types, so a layout
        // whose root changed would fail there at runtime.
        assertTrue(inflater.inflate(R.layout.ad_app_install, null) instanceof com.google.android.gms.ads.formats.NativeAppInstallAdView);
        assertTrue(inflater.inflate(R.layout.ad_content, null) instanceof com.google.android.gms.ads.formats.NativeContentAdView);
    }

    @Test
    public void exitScreenClosesTheApp() {
        assertTrue(start(AdActivityClose.class).isFinishing());
    }

    @Test
    public void aServerAnsweringFailureLeavesTheListsEmptyAndTheScreensUsable() throws Exception {
        server.stop();
        File catalogue = folder.newFile("catalogue.json");
        // An apps object with no entries: the splash must keep the built-in ids and leave every
        // list empty.
        Files.writeString(catalogue.toPath(), "{\"apps\": {}}");
        server = new AdServer(catalogue, 0);
        AppConfig.serverUrl = server.url();
        AppConfig.adScreenActive = "NO";

        assertEquals(".activities.Touch_MainActivity", launch());
        assertEquals("fb-interstitial-1", AppConfig.fbInterstitialId1);

        AdActivityFirst screen = start(AdActivityFirst.class);
        // No list loads here, so a fixed second of settling replaces waiting for items.
        settle(1000);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.fragment_app_inter_recycle_view)).getChildCount());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.topappsrc)).getChildCount());
        screen.findViewById(R.id.tap_to_yes).performClick();
        assertEquals(".activities.Touch_MainActivity", nextStartedName());

        Activity interstitial = start(Local_Interstitial.class);
        // With no splash ads, the house interstitial only shows this toast, and its close button
        // still leads to the exit screen.
        assertEquals("Ads is loading", toast());
        interstitial.findViewById(R.id.close).performClick();
        assertEquals(".ads.AdActivityClose", nextStartedName());
    }
}
