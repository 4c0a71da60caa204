/*
 * connect starts GATT. Once connected, the socket discovers services, finds the serial
 * characteristic and enables its notifications, and only then reports onConnected. outgoing holds
 * the unsent chunks, its head being the chunk in flight. write, writeFirst and
 * onCharacteristicWrite share the object's lock to keep the queue consistent.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * The Bluetooth LE link to the terminal: a GATT connection to its serial characteristic, whose
 * notifications are the terminal's data. Writes go out 20 bytes at a time, each once the one before
 * is acknowledged.
 */
public final class SerialSocket extends BluetoothGattCallback {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The descriptor written with ENABLE_NOTIFICATION_VALUE so that the terminal sends
     * notifications.
     */
    public static final UUID NOTIFY = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final Context context;
    public final BluetoothDevice device;
    public final LinkedList<byte[]> outgoing = new LinkedList<>();
    public SerialListener listener;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic serial;
    /**
     * Set once notifications are on; it decides whether a later disconnect counts as an error or
     * as a failed connect.
     */
    public boolean ready;

    public SerialSocket(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void connect(SerialListener listener) {
        this.listener = listener;
        // The socket itself is the callback, so every GATT event arrives in the overrides below.
        gatt = device.connectGatt(context, false, this);
    }

    public void disconnect() {
        gatt.disconnect();
        gatt.close();
    }

    public synchronized void write(byte[] data) {
        boolean idle = outgoing.isEmpty();
        // Cuts the data into chunks of at most 20 bytes, so 45 bytes become 20, 20 and 5.
        for (int at = 0; at < data.length; at += 20) {
            outgoing.add(Arrays.copyOfRange(data, at, Math.min(at + 20, data.length)));
        }
        // Only an idle queue starts a write; otherwise the acknowledgement of the pending chunk
        // sends the new chunks on.
        if (idle) {
            writeFirst();
        }
    }

    /**
     * Needs serial and gatt to be set, so writes are valid only after onConnected.
     */
    synchronized void writeFirst() {
        serial.setValue(outgoing.peek());
        gatt.writeCharacteristic(serial);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (ready) {
            listener.onError(new IOException("terminal disconnected"));
        } else {
            listener.onFailure(new IOException("could not connect to the terminal"));
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(SERVICE);
        serial = service == null ? null : service.getCharacteristic(SERIAL);
        if (serial == null) {
            listener.onFailure(new IOException("the terminal has no serial characteristic"));
            return;
        }
        // Both steps are needed: the local flag routes notifications to this callback, and the
        // descriptor write asks the terminal to send them.
        gatt.setCharacteristicNotification(serial, true);
        BluetoothGattDescriptor descriptor = serial.getDescriptor(NOTIFY);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        ready = true;
        listener.onConnected();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Hands over a copy, so later notifications cannot change bytes the listener has kept.
        listener.onData(characteristic.getValue().clone());
    }

    @Override
    public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The acknowledged chunk leaves the queue here, and then the next one goes out.
        outgoing.poll();
        if (!outgoing.isEmpty()) {
            writeFirst();
        }
    }
}
