/*
 * Stand-in for a MIFARE Classic 1K card (the transport card held to the phone), which can't be had
 * here: a 64-block image with key A and key B in each sector trailer. tag() gives the
 * android.nfc.Tag Android would dispatch for it (NfcA and MifareClassic); that Tag's tag service
 * is this card, answering what MifareClassic sends: authenticate a sector with key A or B, then
 * read or write the blocks of that sector.
 * Under Robolectric, BasicTagTechnology's shadow connects without the tag service; tests register
 * a shadow that lets the real connect() run (NfcCardTest.RealTagTechnology).
 */
package stubs;

import android.nfc.INfcTag;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Binder;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.Arrays;

public final class MifareCard {
    public final byte[] uid;
    private final byte[][] blocks = new byte[64][16];
    private final long cookie = System.nanoTime();
    private int openSector = -1;

    /** A blank card whose sectors all open with keyA and keyB (6 bytes each). */
    public MifareCard(byte[] uid, byte[] keyA, byte[] keyB) {
        this.uid = uid.clone();
        System.arraycopy(uid, 0, blocks[0], 0, uid.length);
        for (int trailer = 3; trailer < 64; trailer += 4) {
            System.arraycopy(keyA, 0, blocks[trailer], 0, 6);
            System.arraycopy(new byte[] {(byte) 0xFF, 0x07, (byte) 0x80, 0x69}, 0, blocks[trailer], 6, 4);
            System.arraycopy(keyB, 0, blocks[trailer], 10, 6);
        }
    }

    public synchronized byte[] block(int index) {
        return blocks[index].clone();
    }

    public synchronized void setBlock(int index, byte[] data) {
        blocks[index] = Arrays.copyOf(data, 16);
    }

    /** A MIFARE value block: value, its inverse, value (little-endian), then the address four times. */
    public static byte[] valueBlock(int value, int address) {
        byte[] block = new byte[16];
        for (int i = 0; i < 4; i++) {
            block[i] = block[i + 8] = (byte) (value >> 8 * i);
            block[i + 4] = (byte) ~block[i];
        }
        block[12] = block[14] = (byte) address;
        block[13] = block[15] = (byte) ~address;
        return block;
    }

    /** The Tag of this card: NfcA (SAK 08, ATQA 0004) and MifareClassic, which has no extras of its own. */
    public Tag tag() {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[] {0x04, 0x00});
        Binder binder = new Binder();
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "isTagUpToDate":
                            return (Long) args[0] == cookie;
                        case "isPresent":
                            return true;
                        case "transceive":
                            return transceive((byte[]) args[1]);
                        case "toString":
                            return "MifareCard";
                        default:
                            // connect, reconnect, timeouts: success (0) or nothing.
                            return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                    }
                });
        binder.attachInterface(service, INfcTag.Stub.DESCRIPTOR);
        return new Tag(uid, new int[] {1, 8}, new Bundle[] {nfcA, null}, 1, cookie, service);
    }

    private synchronized TransceiveResult transceive(byte[] command) {
        int code = command[0] & 0xff;
        int block = command[1] & 0xff;
        byte[] answer = null;
        if (code == 0x60 || code == 0x61) {
            int at = code == 0x60 ? 0 : 10;
            byte[] key = Arrays.copyOfRange(blocks[block | 3], at, at + 6);
            // Authentication here only compares the six key bytes the command carries with those
            // stored in the trailer, with no cryptographic exchange. Access bits are never
            // consulted, so either key opens every block of its sector for both read and write,
            // unlike a real card, where the trailer's access bits decide this.
            openSector = Arrays.equals(key, Arrays.copyOfRange(command, 6, 12)) ? block / 4 : -1;
            answer = openSector < 0 ? null : new byte[0];
        } else if (code == 0x30 && block / 4 == openSector) {
            // A trailer reads back with key A as stored, whereas a real MIFARE Classic card always
            // returns key A as zeros.
            answer = blocks[block].clone();
        } else if (code == 0xA0 && block / 4 == openSector && command.length == 18) {
            blocks[block] = Arrays.copyOfRange(command, 2, 18);
            answer = new byte[0];
        }
        // Value-block commands (increment, decrement, restore, transfer) and every other command
        // fail here, while a real card carries them out.
        return new TransceiveResult(answer == null ? TransceiveResult.RESULT_FAILURE : TransceiveResult.RESULT_SUCCESS, answer);
    }
}
