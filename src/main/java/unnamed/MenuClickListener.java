/*
 * Handles the menu screen's buttons, choosing the action by the kind given at construction. Kind 0
 * opens NFC_InfoActivity, kind 2 opens the barcode screen for request 1, kind 3 opens the system
 * notification settings for this app, and every other kind does nothing.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.braderix.recargacerta.MainMenuActivity;
import com.braderix.recargacerta.NFC_InfoActivity;
import com.braderix.recargacerta.barcode.BarcodeCaptureActivity;

/**
 * Buttons of the menu screen by kind: 0 NFC instructions, 1 locate terminal (the button stays
 * hidden and there is no terminal map to open), 2 scan the terminal's QR code (request 1, answered
 * in MainMenuActivity.onActivityResult), 3 the app's notification settings.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MainMenuActivity activity;
    public final int kind;

    public MenuClickListener(MainMenuActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, NFC_InfoActivity.class));
                break;
            case 2:
                Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
                // The ativacao extra goes with the capture screen's intent for its own reading.
                intent.putExtra("ativacao", "");
                // Request code 1 is what the menu's onActivityResult matches the scanned value by.
                activity.startActivityForResult(intent, 1);
                break;
            case 3:
                Intent settings = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // EXTRA_APP_PACKAGE points the settings screen at this app's package.
                settings.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(settings);
                break;
            // Kind 1 and any unknown kind fall here and do nothing.
            default:
                break;
        }
    }
}
