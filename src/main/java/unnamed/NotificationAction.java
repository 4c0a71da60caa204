package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

public final class NotificationAction {

    public IconCompat icon;
    public final int iconResId;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public boolean allowGeneratedReplies;
    public final boolean semanticAction;

    public final IconCompat getIconCompat() {
        if (this.icon == null && iconResId != 0) {
            this.icon = IconCompat.b(iconResId);
        }
        return this.icon;
    }

    public NotificationAction(int icon, String title, PendingIntent intent) {
        IconCompat iconCompat;
        if (icon == 0) {
            iconCompat = null;
        } else {
            iconCompat = IconCompat.b(icon);
        }
        Bundle extras = new Bundle();

        this.allowGeneratedReplies = true;
        this.icon = iconCompat;
        int resId = 0;
        if (iconCompat != null) {
            int type = iconCompat.a;

            // Unknown type: ask the platform icon for it
            if (type == -1) {
                Object platformIcon = iconCompat.b;
                if (Build.VERSION.SDK_INT >= 28) {
                    type = IconApi28.getIconType(platformIcon);
                } else {
                    try {
                        type = (Integer) platformIcon.getClass().getMethod("getType").invoke(platformIcon);
                    } catch (IllegalAccessException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                    } catch (InvocationTargetException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                    } catch (NoSuchMethodException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                    }
                }
            }

            // Only resource icons keep their id
            if (type == 2) {
                resId = iconCompat.c();
            }
        }

        this.iconResId = resId;
        this.title = NotificationBuilder.limitCharSequenceLength(title);
        this.actionIntent = intent;
        this.extras = extras;
        this.semanticAction = true;
        this.allowGeneratedReplies = true;
    }
}
