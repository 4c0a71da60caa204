/*
 * Stand-in for the Bluetooth LE recharge terminal (the card reader the app finds by the name in its
 * QR code), which can't be had. It is the terminal's serial characteristic (service FFE0,
 * characteristic FFE1 with its notification descriptor) and speaks the terminal's lines, each ended
 * by a carriage return and sent 20 bytes per notification:
 *   a card put to it: "S" and the card's UID (8 hex, last byte first, as NFC_activity sends it);
 *   the card taken away: "N";
 *   48 hex (four 6-byte keys A): "S" and the 26 blocks the app reads (832 hex: blocks 1-2, then
 *   blocks 0-2 of sectors 1-8), each sector opened with its own key A among them; "N" with no card
 *   or when the keys don't open it;
 *   "W" and a write command (per block: its number and 16 bytes, in hex): "Oj" when written with
 *   the last keys, "Rj" when not.
 * The card held is a stand-in MIFARE Classic card (MifareCard). The GATT link the app opens
 * reaches the terminal through link(gatt, callback).
 */
package stubs;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.UUID;

public final class BleTerminal extends BluetoothGattCharacteristic {
    public final BluetoothGattService service =
            new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    /** The card held to the terminal, null when none. */
    public MifareCard card;
    private byte[] keys = new byte[0];
    private final StringBuilder line = new StringBuilder();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public BleTerminal() {
        super(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                PROPERTY_READ | PROPERTY_WRITE | PROPERTY_NOTIFY, PERMISSION_READ | PERMISSION_WRITE);
        addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(this);
    }

    /** The app's GATT connection to this terminal: it is told the terminal is connected. */
    public void link(BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
        radio.post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The terminal goes out of reach: the app is told the link is down. */
    public void drop() {
        radio.post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
    }

    public void hold(MifareCard card) {
        this.card = card;
        send("S" + hex(new byte[] {card.uid[3], card.uid[2], card.uid[1], card.uid[0]}, 0, 4));
    }

    public void take() {
        card = null;
        send("N");
    }

    /** A write from the app: bytes of lines. */
    @Override
    public boolean setValue(byte[] value) {
        // Android's BluetoothGattCharacteristic.setValue only stores the value locally and returns
        // true, and reaching the device takes BluetoothGatt.writeCharacteristic. Here the same
        // call also feeds the bytes to the terminal, which answers each line ended by a carriage
        // return, and it still always returns true.
        super.setValue(value);
        for (byte b : value) {
            if (b != '\r') {
                line.append((char) b);
            } else if (line.length() > 0) {
                answer(line.toString());
                line.setLength(0);
            }
        }
        return true;
    }

    private void answer(String request) {
        if (request.startsWith("W")) {
            send(write(unhex(request.substring(1))) ? "Oj" : "Rj");
        } else if (request.length() == 48 && request.matches("[0-9A-Fa-f]+")) {
            keys = unhex(request);
            StringBuilder blocks = new StringBuilder("S");
            for (int sector = 0; sector < 9 && card != null; sector++) {
                if (!opens(sector)) {
                    send("N");
                    return;
                }
                for (int block = sector == 0 ? 1 : 0; block < 3; block++) {
                    blocks.append(hex(card.block(4 * sector + block), 0, 16));
                }
            }
            send(card == null ? "N" : blocks.toString());
        }
    }

    private boolean write(byte[] command) {
        if (card == null || command.length == 0 || command.length % 17 != 0) {
            return false;
        }
        for (int at = 0; at < command.length; at += 17) {
            int block = command[at] & 0xff;
            if (block == 0 || block % 4 == 3 || block >= 64 || !opens(block / 4)) {
                return false;
            }
        }
        for (int at = 0; at < command.length; at += 17) {
            card.setBlock(command[at] & 0xff, Arrays.copyOfRange(command, at + 1, at + 17));
        }
        return true;
    }

    private boolean opens(int sector) {
        byte[] keyA = Arrays.copyOf(card.block(4 * sector + 3), 6);
        for (int at = 0; at + 6 <= keys.length; at += 6) {
            if (Arrays.equals(keyA, Arrays.copyOfRange(keys, at, at + 6))) {
                return true;
            }
        }
        return false;
    }

    private void send(String text) {
        byte[] bytes = (text + "\r").getBytes();
        radio.post(() -> {
            for (int at = 0; at < bytes.length; at += 20) {
                byte[] piece = Arrays.copyOfRange(bytes, at, Math.min(at + 20, bytes.length));
                super.setValue(piece);
                app.onCharacteristicChanged(gatt, this, piece);
            }
        });
    }

    static String hex(byte[] bytes, int from, int count) {
        StringBuilder hex = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            hex.append(String.format("%02X", bytes[i] & 0xff));
        }
        return hex.toString();
    }

    static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
