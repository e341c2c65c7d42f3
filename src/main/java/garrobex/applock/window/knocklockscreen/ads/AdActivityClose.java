package garrobex.applock.window.knocklockscreen.ads;

import android.os.Bundle;

import unnamed.BaseActivity;

/**
 * Exit screen that the ad screens end in: it closes the app.
 */
public class AdActivityClose extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes this screen and every screen below it that shares its affinity.
        finishAffinity();
    }
}
