/*
 * Closes the dialog without cancelling it, so no cancel listener fires, whatever the kind.
 */
package unnamed;

import android.content.DialogInterface;

/** The "no" answer of a confirmation: closes the dialog. */
public final class DialogNegativeListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogNegativeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
