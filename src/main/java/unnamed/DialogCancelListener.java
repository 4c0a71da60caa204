/*
 * Cancels rather than dismisses, so the dialog's cancel listener runs before it closes.
 */
package unnamed;

import android.content.DialogInterface;

/** Closes the dialog. */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
