/*
 * Buttons of the NFC prompts: the kind given at construction picks between closing the dialog and
 * opening the system NFC settings.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Answers of the "enable NFC" dialogs: kinds 0 and 2 open the NFC settings, kind 1 closes the
 * dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public DialogClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            dialog.dismiss();
        } else {
            // Every kind except 1 comes here, not only 0 and 2; the settings screen opens over the
            // activity, started from its context.
            activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
    }
}
