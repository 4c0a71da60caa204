/*
 * Turns discovery broadcasts into handler messages for BluetoothLeActivity, matching found devices
 * by exact name.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braderix.recargacerta.BluetoothLeActivity;

/**
 * Bluetooth discovery for BluetoothLeActivity: a found device named device_name goes to the handler
 * as message 1, the end of a discovery as message 2 (the handler retries or gives up).
 */
public final class DiscoveryReceiver extends BroadcastReceiver {
    public final BluetoothLeActivity activity;

    public DiscoveryReceiver(BluetoothLeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action but discovery finished takes the found-device path below.
        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
            activity.connectionHandler.obtainMessage(2).sendToTarget();
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Names are compared exactly; a device whose name is null never matches, since
        // equals(null) is false.
        if (device != null && activity.deviceName != null && activity.deviceName.equals(device.getName())) {
            // connectedDevice is set before the message is sent, so the handler finds it already
            // set; the message also carries the device as its obj.
            activity.connectedDevice = device;
            activity.connectionHandler.obtainMessage(1, device).sendToTarget();
        }
    }
}
