/*
 * Requests coarse location when its dialog goes away, whatever closed it.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.braderix.recargacerta.BluetoothLeActivity;

/** Closing the location dialog (kind 0) asks for coarse location; the answer starts discovery. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final BluetoothLeActivity activity;

    public DialogDismissListener(int kind, BluetoothLeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismiss listener fires on any close, button or Back alike, so the request is always
        // made; request code 1 is what the activity's permission result receives.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }
}
