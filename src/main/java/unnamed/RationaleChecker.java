/*
 * A thin wrapper over ActivityCompat, which answers false on a first request and after the user
 * chose not to be asked again.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Whether the screen should explain a permission before asking for it again. */
public final class RationaleChecker {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
