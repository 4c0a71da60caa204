/*
 * Every kind is handled the same way here: onClick dismisses the dialog and never reads the
 * activity or the kind.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK of a dialog about a permission the screen lacks. Kind 0 (the capture screen without the
 * camera, the terminal screen without location) only closes the dialog; the screen stays.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    /**
     * Kept as given, but onClick never reads it, so any value behaves as kind 0 does.
     */
    public final int kind;

    public PermissionDialogListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
