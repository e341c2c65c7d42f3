package garrobex.applock.window.knocklockscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Tells LockScreenService about calls: a ringing or answered call sends "ACTION_CALL_ON", the end
 * of the call "ACTION_CALL_OFF". The service's receiver is not exported, so both go to this
 * package only.
 */
public class CallStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null or any other state sends nothing; only the three call states map to an action.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String action;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            action = "ACTION_CALL_ON";
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            action = "ACTION_CALL_OFF";
        } else {
            return;
        }
        Intent callIntent = new Intent(action);
        // Limits delivery to this app, so other apps do not receive the call actions.
        callIntent.setPackage(context.getPackageName());
        context.sendBroadcast(callIntent);
    }
}
