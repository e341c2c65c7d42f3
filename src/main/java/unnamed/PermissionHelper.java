/*
 * Reports whether a whole set of runtime permissions is granted, as a single PackageManager
 * result.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionHelper {
    /** PERMISSION_GRANTED when every permission is granted, else PERMISSION_DENIED. */
    public static int check(String[] permissions, Context context) {
        // Stops at the first permission not granted; an empty array returns PERMISSION_GRANTED
        // because no check fails.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return PackageManager.PERMISSION_DENIED;
            }
        }
        return PackageManager.PERMISSION_GRANTED;
    }
}
