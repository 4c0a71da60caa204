/*
 * onClick does nothing but dismiss, so nothing is sent and no activity state changes when this
 * button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.braderix.recargacerta.BluetoothLeActivity;

/** Cancelar of the pending-recharge dialog (kind 1): the recharge stays pending, the dialog closes. */
public final class DismissListener implements DialogInterface.OnClickListener {
    public final BluetoothLeActivity activity;
    public final int kind;

    public DismissListener(BluetoothLeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
