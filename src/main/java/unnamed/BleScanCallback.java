/*
 * Compares each scan result's device name with activity.deviceName. If deviceName is null nothing
 * ever matches, and the scan keeps running.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.braderix.recargacerta.BluetoothLeActivity;

/** The BLE scan: the device named device_name ends it and is handed to the handler (message 1). */
public final class BleScanCallback extends ScanCallback {
    public final BluetoothLeActivity activity;

    public BleScanCallback(BluetoothLeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device = result.getDevice();
        if (activity.deviceName != null && activity.deviceName.equals(device.getName())) {
            // Stopping the scan first keeps later results from matching again and sending a second
            // message. The device is stored on the activity before the handler receives it.
            activity.bluetoothLeScanner.stopScan(this);
            activity.connectedDevice = device;
            activity.connectionHandler.obtainMessage(1, device).sendToTarget();
        }
    }
}
