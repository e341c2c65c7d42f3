/*
 * Wraps a Context so that a receiver can be unregistered without the caller first checking whether
 * it is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

public class ReceiverManager {
    private final Context context;

    private ReceiverManager(Context context) {
        this.context = context;
    }

    /**
     * Makes a new wrapper on each call; nothing is shared between calls.
     */
    public static ReceiverManager getInstance(Context context) {
        return new ReceiverManager(context);
    }

    /** Does nothing for null or a receiver that is not registered. */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver it does not
        // hold, so catching it makes a second unregister harmless.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
        }
    }
}
