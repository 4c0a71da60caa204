/*
 * Static helpers that compare the running Build.VERSION.SDK_INT with fixed API levels.
 */
package unnamed;

import android.os.Build;

/** Android version checks. */
public final class SdkChecks {
    /** Android 13 (API 33) or later. */
    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
