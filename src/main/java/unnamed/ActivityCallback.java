/*
 * Holds only the kind and the activity it was made for; both are fixed at construction.
 */
package unnamed;

import com.braderix.recargacerta.BluetoothLeActivity;

/** Made by BluetoothLeActivity.onCreate (kind 1), which keeps no reference to it. */
public final class ActivityCallback {
    public final int kind;
    public final BluetoothLeActivity activity;

    public ActivityCallback(int kind, BluetoothLeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
