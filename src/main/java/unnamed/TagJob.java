/*
 * run picks the job by kind. Kinds 6 and 8 block on NFC IO and end by setting the activity's
 * result and finishing it, while kind 7 only forwards serial bytes under the service's lock. A
 * card failure thrown as IOException becomes a result code, so the activity gets RESULT_OK with
 * the outcome in its extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.nfc.tech.MifareClassic;

import com.braderix.recargacerta.ReadTag;
import com.braderix.recargacerta.SerialService;
import com.braderix.recargacerta.WriteTag;

import java.io.IOException;
import java.util.Arrays;

/**
 * Work off the main thread, by kind: 6 reads the card for ReadTag and 8 writes it for WriteTag, on
 * the NfcSession handed in, each ending its activity with the result; 7 is SerialService's.
 * Each sector is opened with whichever of the handed-in keys (hex, 6 bytes each) is its key A.
 */
public final class TagJob implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public TagJob(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                read((ReadTag) target, (NfcSession) arg);
                break;
            case 7: {
                SerialService service = (SerialService) target;
                synchronized (service) {
                    // Follows the same pattern as SerialDataTask: deliver the bytes now, or queue
                    // a type-3 event for the next listener.
                    if (service.listener != null) {
                        service.listener.onData((byte[]) arg);
                    } else {
                        service.pendingEvents.add(new SerialEvent(3, (byte[]) arg, null));
                    }
                }
                break;
            }
            case 8:
                write((WriteTag) target, (NfcSession) arg);
                break;
            default:
                break;
        }
    }

    /** Blocks 1 and 2, then the data blocks of sectors 1 to 8, as "S" and their hex (TransitCard's layout). */
    private static void read(ReadTag reader, NfcSession session) {
        byte[] keys = ByteUtils.hexToBytes(reader.chavesCartao);
        StringBuilder blocks = new StringBuilder("S");
        try {
            // Covers sectors 0 to 8. Within each sector, block 3 is the trailer and is skipped,
            // and sector 0 also skips block 0, which gives 2 + 8 × 3 = 26 blocks.
            for (int sector = 0; sector < 9; sector++) {
                if (!authenticate(session.mifare, sector, keys)) {
                    throw new IOException("sector " + sector + " refuses the keys");
                }
                for (int block = sector == 0 ? 1 : 0; block < 3; block++) {
                    // The block number is absolute: sector 2, block 1 reads block 9.
                    blocks.append(ByteUtils.toHex(session.mifare.readBlock(4 * sector + block)));
                }
            }
            reader.resultadoLeitura = 0;
            reader.dadosCartao = blocks.toString();
        } catch (IOException e) {
            reader.resultadoLeitura = 1;
            reader.dadosCartao = "";
        }
        // The session is closed before the result is set, on both paths.
        session.close();
        Intent result = new Intent();
        result.putExtra("resultadoLeitura", reader.resultadoLeitura);
        result.putExtra("BLOCOS_LIDOS", reader.dadosCartao);
        reader.setResult(Activity.RESULT_OK, result);
        reader.finish();
    }

    /**
     * Writes cmdGravacao, a block number and 16 bytes per block (nothing when fake). 1 when no block
     * was written, 99 when the write stopped half way.
     */
    private static void write(WriteTag writer, NfcSession session) {
        byte[] keys = ByteUtils.hexToBytes(writer.chavesA);
        byte[] command = ByteUtils.hexToBytes(writer.cmdGravacao);
        int written = 0;
        try {
            // Each 17-byte record is a block number followed by 16 data bytes. 34 bytes make two
            // records, and a trailing partial record is ignored.
            for (; written < command.length / 17; written++) {
                int block = command[17 * written] & 0xff;
                // Even with fake set, the sector must accept a key, so a fake run still checks the
                // keys.
                if (!authenticate(session.mifare, session.mifare.blockToSector(block), keys)) {
                    throw new IOException("block " + block + " refuses the keys");
                }
                if (!writer.fake) {
                    session.mifare.writeBlock(block, Arrays.copyOfRange(command, 17 * written + 1, 17 * written + 17));
                }
            }
            writer.resultado = 0;
        } catch (IOException e) {
            // written counts the finished records: failing on the first record gives 1 and failing
            // on a later one gives 99, while no records at all gives 0.
            writer.resultado = written == 0 ? 1 : 99;
        }
        session.close();
        Intent result = new Intent();
        result.putExtra("resultadoGravacao", writer.resultado);
        writer.setResult(Activity.RESULT_OK, result);
        writer.finish();
    }

    private static boolean authenticate(MifareClassic mifare, int sector, byte[] keys) throws IOException {
        // Tries each whole 6-byte key in turn. 12 bytes give two keys, leftover bytes under 6 are
        // skipped, and no keys at all means the sector refuses.
        for (int at = 0; at + 6 <= keys.length; at += 6) {
            if (mifare.authenticateSectorWithKeyA(sector, Arrays.copyOfRange(keys, at, at + 6))) {
                return true;
            }
        }
        return false;
    }
}
