/*
 * Wraps the MIFARE Classic tech of a tag; connect opens it and close releases it.
 */
package unnamed;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

import java.io.IOException;

/** The MIFARE Classic connection to the card held to the phone, which ReadTag and WriteTag work on. */
public final class NfcSession {
    public final MifareClassic mifare;

    public NfcSession(Tag tag) {
        // MifareClassic.get returns the MIFARE Classic tech of this tag.
        mifare = MifareClassic.get(tag);
    }

    public void connect() throws IOException {
        mifare.connect();
    }

    public void close() {
        try {
            // Failures while closing are dropped, so close never throws.
            mifare.close();
        } catch (IOException e) {
        }
    }
}
