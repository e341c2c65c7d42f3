package unnamed;

import android.app.Activity;

import garrobex.applock.window.knocklockscreen.R;

/** Stand-in for the activity-transition library: plays a named transition. */
public class ActivityTransition {
    public static void animate(Activity activity, String type) {
        if (type.equals("up-to-bottom")) {
            activity.overridePendingTransition(R.anim.up_to_bottom_enter, R.anim.up_to_bottom_exit);
        }
    }
}
