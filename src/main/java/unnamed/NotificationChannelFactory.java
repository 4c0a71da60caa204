/*
 * Builds the app's single notification channel, id "recargacerta", with the given name and default
 * importance.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Makes the app's notification channel. */
public final class NotificationChannelFactory {
    public static NotificationChannel create(String name) {
        return new NotificationChannel("recargacerta", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
