/*
 * Decodes a card's hex block dump into its number, type, version, flag and wallet balances, and
 * builds the recharge messages for that card. The four-argument constructor first fills defaults
 * through initBuffers, then replaces the device and session ids with copies of its arguments, then
 * parses dataHex. parseResponse stores the NSU from a query reply in randomNumber, and buildDigest
 * sends it back later in the confirmation, so that call must come first for a real NSU to go out.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A transport card (Bilhete Único) as its blocks decode, and the state of its recharge.
 *
 * dataHex is the hex of the 26 blocks ReadTag reads (the Bluetooth reader's line without its status
 * character): blocks 1 and 2 of sector 0, then the three data blocks of sectors 1 to 8.
 * Block 1: card number (bytes 0-3, big-endian), card type (4), map version (5), student flag (6).
 * Blocks 4, 5, 6: the VC, VT and VE wallets, MIFARE value blocks: the balance in cents in bytes 0-3,
 * little-endian. A recharge rewrites blocks: its command (Recarga.cmdGravacao) is the hex of a
 * block number byte followed by the 16 new bytes, for each block.
 */
public final class TransitCard {
    public String hexData;
    public String dataHex;
    public int serialNumber;
    public int cardType;
    public String cardVersion;
    public int cardFlag;
    public String summary;
    public String operationCode;
    public String value;
    public int sequence;
    public int rechargeAmount;
    public int rechargeBonus;
    public int balanceAmount;
    public int balanceBonus;
    public int minValue;
    public int maxValue;
    public int selectedValue;
    public byte[] deviceId;
    public byte[] sessionId;
    public byte[] cardIdentifier;
    public byte[] hostNonce;
    public byte[] terminalNonce;
    public byte[] randomNumber;
    public byte[] hashInput;
    public byte[] ultimaTransacao;
    public byte[] sectorData;
    public byte[] headerData;
    public byte[] recordData;
    public byte[] tailData;
    public byte[] extraData;
    public byte[] keyData;
    public byte[] walletData;
    public byte[] reservedData;
    public CardCrypto crypto;

    public TransitCard() {
    }

    /** A card read by NFC or by the Bluetooth reader: its id in hex, its blocks in hex, and the server session. */
    public TransitCard(String hexData, String dataHex, byte[] deviceId, byte[] sessionId) {
        // Must run first: it sets deviceId and sessionId from AppConfig, and the two lines after
        // it overwrite them.
        initBuffers();
        this.hexData = hexData;
        this.dataHex = dataHex;
        // Copies are stored, so later changes to the caller's arrays do not reach the card; a null
        // argument throws NullPointerException.
        this.deviceId = deviceId.clone();
        this.sessionId = sessionId.clone();
        // Stays 16 zero bytes until parseResponse replaces it with the NSU of a scheduled
        // recharge.
        randomNumber = new byte[16];
        parseCardData();
    }

    public void initBuffers() {
        deviceId = AppConfig.clientId.clone();
        sessionId = AppConfig.sessionKey.clone();
        hashInput = new byte[16];
        ultimaTransacao = new byte[16];
        sectorData = new byte[64];
        headerData = new byte[16];
        recordData = new byte[16];
        tailData = new byte[16];
        extraData = new byte[16];
        keyData = new byte[32];
        walletData = new byte[16];
        reservedData = new byte[16];
    }

    public void parseCardData() {
        // balance reads up to byte 67 (block index 4), so dataHex must decode to at least 68 bytes
        // or an index exception follows.
        byte[] data = ByteUtils.hexToBytes(dataHex);
        // The card number, read big-endian; bytes 00 00 12 34 give 0x1234 = 4660.
        serialNumber = ByteUtils.toInt(0, data);
        // Masked so type bytes above 0x7F stay positive.
        cardType = data[4] & 0xff;
        cardVersion = String.format("%02d", data[5]);
        cardFlag = data[6];
        // Block index 2 of the 26 is block 4, the VC wallet.
        balanceAmount = balance(data, 2);
        // For card 4660 with a VC of 1234 cents this begins "Cartão 4660\nVC: R$ 12,34".
        summary = String.format("Cartão %d\nVC: %s\nVT: %s\nVE: %s", serialNumber, money(balance(data, 2)),
                money(balance(data, 3)), money(balance(data, 4)));
    }

    /** The balance of the value block at block index (of the 26) in data. */
    static int balance(byte[] data, int index) {
        // Each block is 16 bytes, so index 2 starts at byte 32.
        int at = index * 16;
        // Little-endian: bytes D2 04 00 00 give 0xD2 + (0x04 << 8) = 210 + 1024 = 1234. The top
        // byte is left signed, so the result is the signed 32-bit value.
        return (data[at] & 0xff) | (data[at + 1] & 0xff) << 8 | (data[at + 2] & 0xff) << 16 | data[at + 3] << 24;
    }

    static String money(int cents) {
        // 1234 gives "R$ 12,34" and 5 gives "R$ 0,05", because %02d pads the cents.
        return String.format("R$ %d,%02d", cents / 100, cents % 100);
    }

    /**
     * The scheduled recharge in a recharge query reply: null when field 3 brings no write command,
     * else that command in hex, field 4 being its NSU.
     */
    public String parseResponse(ArrayList<TlvEntry> fields, byte[] writeKeys) {
        // Needs at least five fields; an empty field 3 means nothing is scheduled for the card.
        if (fields.size() < 5 || fields.get(3).length == 0) {
            return null;
        }
        // Kept so the confirmation from buildDigest can quote this NSU.
        randomNumber = fields.get(4).value;
        return ByteUtils.toHex(fields.get(3).value);
    }

    /** Confirmation 102 of this card's recharge (NSU randomNumber) in the current session: result 0 written, 1 not written. */
    public byte[] buildDigest(int result) {
        // Message 102, with the client id and session key taken from AppConfig rather than this
        // card's deviceId and sessionId fields.
        CommandBuffer request = new CommandBuffer(102);
        request.appendBytes(AppConfig.clientId);
        request.appendBytes(AppConfig.sessionKey);
        request.appendBytes(randomNumber);
        // Only the low 8 bits of result are sent.
        request.appendBytes(new byte[]{(byte) result});
        request.appendBytes(new byte[]{0});
        return request.toByteArray();
    }

    /** What the screens show for a recharge query status outside 0-4. */
    public static String statusMessage(int status) {
        // Status 5, for example, gives "Recarga indisponível para este cartão (código 5)"; the
        // terminal tests wait for a status line ending in exactly that text.
        return String.format("Recarga indisponível para este cartão (código %d)", status);
    }
}
