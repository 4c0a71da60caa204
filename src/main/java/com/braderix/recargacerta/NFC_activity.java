/*
 * Drives the screen that reads a transit card over NFC and exchanges its data with a server to
 * check and write recharges. When started by a tech-discovered intent, onCreate rebuilds the Tag
 * if its NfcA and MifareClassic extras need merging, stores the byte-reversed card id, and sends
 * request 11 through SendTask along with the NfcMessageHandler and two message codes. Results of
 * activities started from here arrive in onActivityResult. Request 12 turns the blocks read into a
 * TransitCard and either offers a stored recharge for writing or sends query 101. Request 13
 * stores the write result on the matching Recarga and confirms it to the server. parseCommands,
 * sendReadResult and sendWriteResult share the static commands list and counters, so parseCommands
 * must fill the list before either report is built.
 */
package com.braderix.recargacerta;

import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.app.Common;
import com.braderix.recargacerta.app.RecargaCertaApp;

import io.objectbox.query.Query;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.ActivityClickListener;
import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.ByteUtils;
import unnamed.CancelListener;
import unnamed.CardCommand;
import unnamed.DrawableIds;
import unnamed.EntityProperties;
import unnamed.LayoutIds;
import unnamed.NfcMessageHandler;
import unnamed.CommandBuffer;
import unnamed.TlvEntry;
import unnamed.ResultCallback;
import unnamed.SendTask;
import unnamed.TransitCard;
import unnamed.ViewIds;

public class NFC_activity extends AppCompatActivity {
    /**
     * Sent right after the client id in requests 402 and 404; the code shown here never assigns
     * it.
     */
    public static byte[] sessionToken;
    /**
     * Checked by parseCommands. Only the two states named there make it read the TLV entry that
     * follows the commands into pendingAction.
     */
    public static String operationState;
    public static String cardData;
    public static String pendingAction;
    /**
     * Command count taken from the first byte of TLV entry 5. It bounds the parse loop, is sent as
     * one byte in requests 402 and 404, and marks where the "not sent" entries end in those
     * reports.
     */
    public static byte commandCount;
    /**
     * Number of leading commands that were run. Commands before it are reported by their result;
     * those from it up to commandCount are reported as not sent.
     */
    public static byte executedCount;
    /**
     * Static, so every instance shares it. onCreate replaces it with a new list, and parseCommands
     * clears and refills it.
     */
    public static ArrayList<CardCommand> commands;
    public static byte commandIndex;
    /**
     * Filled in onCreate with the first four tag id bytes in reverse order.
     */
    public static final byte[] cardId = new byte[4];
    public static final byte[] protocolVersion = new byte[1];
    public static final byte[] commandBuffer = new byte[58];
    public static final byte[] blockBuffer = new byte[16];
    public static final byte[] keyBuffer = new byte[16];
    public ByteUtils utils;
    public ByteUtils auxUtils;
    public ProgressBar progressBar;
    public TextView resultText;
    public TextView cardStatusText;
    public int writeResult;
    public boolean busy = false;
    public TransitCard rechargeSession = null;
    public String readBlocks = "";
    /**
     * Keeps this placeholder until onCreate sees a tag and replaces it with the hex of cardId. It
     * becomes the TransitCard's id and the hexData that rechargeQuery sends as raw bytes.
     */
    public String cardIdHex = "NT\r";
    public final String mode;
    public String lastMessage;
    /**
     * Created in onCreate and passed, with a pair of message codes, to every SendTask started
     * here.
     */
    public NfcMessageHandler handler;
    public final byte[] sessionIv;
    public final byte[] sessionKeyBuffer;
    /**
     * Lookup key for the Recarga whose write result comes back on request 13. It is also sent in
     * confirmation request 102.
     */
    public byte[] nsuRede;
    public static byte remainingCommands;
    public static byte statusFlag;
    public static final byte[] sectorKeyA = new byte[16];
    public static final byte[] sectorKeyB = new byte[16];
    public final byte[] cardKey = new byte[16];
    /**
     * Set only by this class's registerForActivityResult overload.
     */
    public ResultCallback resultCallback;

    public NFC_activity() {
        // Resolves to the overload declared below, which only stores the callback in
        // resultCallback.
        registerForActivityResult(new ActivityLauncher(), new ResultCallback(1, this));
        mode = "S";
        lastMessage = "";
        handler = null;
        sessionIv = new byte[24];
        sessionKeyBuffer = new byte[24];
        nsuRede = new byte[16];
    }

    public static byte nextPendingIndex() {
        int i = 0;
        while (i < commands.size()) {
            commands.get(i).result = commands.get(i).initialResult;
            if (commands.get(i).command == 1) {
                throw null;
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                ByteBuffer.wrap(new byte[commands.get(i).data.length]).put(commands.get(i).data);
                CardCommand command = commands.get(i);
            } catch (IOException e) {
                e.printStackTrace();
                if (commands.get(i).block == 1) {
                    throw null;
                }
                if (commands.get(i).result != 0) {
                    return (byte) (i + 1);
                }
                i++;
                i = (byte) i;
                continue;
            }
            throw null;
        }
        return (byte) i;
    }

    /**
     * Reads a TLV list in which entry 5 holds the count, and command i uses entry 6+2i for a
     * "|"-separated header of six integers and entry 7+2i for its data bytes. For example, a count
     * of 3 puts headers at 6, 8 and 10, data at 7, 9 and 11, and the optional trailing text at
     * 3*2+6 = 12. A count above 34 returns with the list already cleared. A header with fewer than
     * six tokens throws NoSuchElementException, and a non-integer token throws
     * NumberFormatException.
     */
    public static void parseCommands(ArrayList<TlvEntry> list) {
        commands.clear();
        byte[] countData = list.get(5).value;
        if ((commandCount = countData[0]) > 34) {
            return;
        }
        for (int i = 0; i < commandCount; i++) {
            int offset = i * 2;
            byte[] header = list.get(offset + 6).value;
            String headerText = new String(header);
            StringTokenizer tokenizer = new StringTokenizer(headerText, "|");
            CardCommand command = new CardCommand();
            command.data = new byte[50];
            // The response buffer keeps its 60 bytes. The data buffer is replaced further down by
            // the TLV value, so its length then follows that entry.
            command.response = new byte[60];
            command.command = Integer.valueOf(tokenizer.nextToken());
            command.block = Integer.valueOf(tokenizer.nextToken());
            // The third, fifth and sixth fields are parsed and thrown away. A non-integer in any
            // of them still throws.
            Integer.valueOf(tokenizer.nextToken());
            command.initialResult = Integer.valueOf(tokenizer.nextToken());
            Integer.valueOf(tokenizer.nextToken());
            Integer.valueOf(tokenizer.nextToken());
            int dataIndex = offset + 7;
            short length = list.get(dataIndex).length;
            command.data = list.get(dataIndex).value;
            commands.add(command);
        }
        // For any other status, pendingAction keeps whatever value it had before.
        if (operationState.equalsIgnoreCase("CONTINUA_OPERACAO_ESCRITA") || operationState.equalsIgnoreCase("OPERACAO_CONCLUIDA")) {
            byte[] resultData = list.get(commandCount * 2 + 6).value;
            pendingAction = new String(resultData);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The fields under the names this method uses.
        TransitCard card = rechargeSession;
        TextView statusText = resultText;
        TextView cardText = cardStatusText;
        byte[] transactionId = nsuRede;
        // A result code of 0 (RESULT_CANCELED) ends handling at once for both request codes.
        if (resultCode == 0) {
            return;
        }
        // Request 12 carries the card read and request 13 the write result. Any other request code
        // is ignored.
        if (requestCode != 12) {
            if (requestCode == 13) {
                progressBar.setVisibility(View.INVISIBLE);
                // If the extra is missing, the default 0 sends control down the success path.
                writeResult = intent.getIntExtra("resultadoGravacao", 0);
                Query query = RecargaCertaApp.recargaBox.query(EntityProperties.nsuRede.equal(transactionId)).build();
                Recarga recarga = (Recarga) query.findFirst();
                // The write result becomes the record's status. A status of 0 is what keeps the
                // record out of the pending query run after later reads.
                recarga.status = writeResult;
                RecargaCertaApp.recargaBox.put(recarga);
                query.close();
                if (writeResult == 0) {
                    statusText.append("\n\nRecarga gravada!");
                    // Request 102 carries the client id, the session key, the transaction id and
                    // two one-byte zero fields.
                    CommandBuffer request = new CommandBuffer(102);
                    request.addBytes(AppConfig.clientId);
                    request.addBytes(AppConfig.sessionKey);
                    request.addBytes(transactionId);
                    byte[] zero = {(byte) 0};
                    request.addBytes(zero);
                    request.addBytes(zero);
                    byte[] confirmation = request.build();
                    new SendTask(confirmation, 10000, handler, 20, 21).execute(new Void[0]);
                } else {
                    // busy is cleared only when the write fails. On success it stays set while
                    // confirmation 102 is in flight.
                    busy = false;
                    // Result 99 gets its own message. Every other non-zero result asks the user to
                    // take the card away and present it again to retry.
                    if (writeResult == 99) {
                        statusText.append("\n\nTransação não concluida!");
                        statusText.append("\n\nDirija-se a um posto SPTrans");
                    } else {
                        statusText.append("\n\nFalha na gravação!");
                        statusText.append("\n\nRetire o cartão e depois reaproxime");
                        statusText.append("\npara refazer a gravação!");
                    }
                }
            }
        } else if (resultCode == -1) {
            // The default 98 makes a missing extra count as a read error.
            if (intent.getIntExtra("resultadoLeitura", 98) != 0) {
                cardText.setText("\n\nErro de leitura. Retire o cartão!");
                return;
            }
            // Stores the string in readBlocks and treats an empty string as a read error. The
            // first character is dropped before the rest becomes the card's hex data.
            if ((readBlocks = intent.getStringExtra("BLOCOS_LIDOS")).equalsIgnoreCase("")) {
                cardText.setText("\n\nErro de leitura. Retire o cartão!");
                return;
            }
            // The first read builds a TransitCard. Later reads reuse it, replacing its hex data
            // and parsing it again.
            if (card == null) {
                card = new TransitCard(cardIdHex, readBlocks.substring(1), AppConfig.clientId, AppConfig.sessionKey);
            } else {
                card.dataHex = readBlocks.substring(1);
                card.parseCardData();
            }
            rechargeSession = card;
            // A successful write stores status 0, so this finds records for the same card number
            // that have not recorded a successful write.
            Query query = RecargaCertaApp.recargaBox.query(EntityProperties.numeroLogicoCartao.equal(card.serialNumber)
                    .and(EntityProperties.status.notEqual(0))).build();
            List list = query.find();
            query.close();
            if (list.size() != 0) {
                // Pending records trigger a dialog. "Gravar agora" hands the found list to
                // DialogActionListener, and "Cancelar" goes to CancelListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Sua recarga está disponível para gravação!\n\nCaso queira gravar não afaste o cartãoaté terminar a operação.");
                builder.setTitle("Recarga Certa");
                builder.setPositiveButton("Gravar agora", new DialogActionListener(3, this, list));
                builder.setNegativeButton("Cancelar", new CancelListener(6, this));
                builder.create().show();
            } else {
                // With nothing pending, the parsed summary is shown. The card is then prepared
                // with operation code "10" and value "0000000" before query 101 is sent with
                // message codes 9 and 11.
                statusText.setText("Saldo das Carteiras\n\n");
                statusText.append(card.summary);
                cardText.setText("");
                card.operationCode = "10";
                card.value = "0000000";
                // The server is asked for credit paid for the card; its reply offers the write.
                card.hexData = cardIdHex;
                new SendTask(rechargeQuery(card), 10000, handler, 9, 11).execute(new Void[0]);
            }
        } else {
            Toast.makeText(getApplication(), "Erro lendo cartão!", Toast.LENGTH_LONG).show();
            cardText.setText("\n\nErro de leitura. Retire o cartão!");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_nfc);
        setTitle("NFC");
        auxUtils = new ByteUtils();
        utils = new ByteUtils();
        // Fixed protocol version 2, shared statically.
        protocolVersion[0] = 2;
        // Must run before parseCommands or either report sender, because the static list is null
        // until then.
        commands = new ArrayList<>();
        progressBar = (ProgressBar) findViewById(ViewIds.pBarNFC);
        resultText = (TextView) findViewById(ViewIds.nfcEditText);
        // Created before any SendTask below, since each task is handed this handler.
        handler = new NfcMessageHandler(this, this);
        resultText = (TextView) findViewById(ViewIds.nfcEditText);
        cardStatusText = (TextView) findViewById(ViewIds.cartaoTextViewNFC);
        TextView keysText = (TextView) findViewById(ViewIds.chavesTextViewNFC);
        Button rechargeButton = (Button) findViewById(ViewIds.recharge_button_nfc);
        rechargeButton.setVisibility(View.VISIBLE);
        rechargeButton.setOnClickListener(new ActivityClickListener(this, 7));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // Only tech-discovered NFC intents go on to tag handling. Other launches just show the
        // screen.
        if (intent != null && intent.getAction().equals("android.nfc.action.TECH_DISCOVERED")) {
            Tag tag = (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
            IBinder tagService = null;
            if (tag != null) {
                // Rebuild the tag with merged SAK values and the NfcA extras copied to MifareClassic
                String[] techList = tag.getTechList();
                // The reads must follow the order Tag.writeToParcel uses: id length, id bytes,
                // tech count, tech ids, extras bundles, service handle, cookie on API 35 and up,
                // mock flag, then binder. Any slip misaligns every later field.
                Parcel parcel = Parcel.obtain();
                tag.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                int idLength = parcel.readInt();
                byte[] id = new byte[0];
                if (idLength >= 0) {
                    id = new byte[idLength];
                    parcel.readByteArray(id);
                }
                int techCount = parcel.readInt();
                int[] techIds = new int[techCount];
                parcel.readIntArray(techIds);
                Bundle[] techExtras = parcel.createTypedArray(Bundle.CREATOR);
                int serviceHandle = parcel.readInt();
                // Android 15 (API 35) writes the tag's cookie after the service handle.
                long cookie = Build.VERSION.SDK_INT >= 35 ? parcel.readLong() : 0;
                int isMock = parcel.readInt();
                if (isMock == 0) {
                    tagService = parcel.readStrongBinder();
                }
                parcel.recycle();
                // Every NfcA entry's "sak" is ORed together. sakMatches ends as 0 when the last
                // NfcA entry carrying a sak is not the first NfcA entry. Example: NfcA with sak 8
                // at index 0 and another with sak 16 at index 2 give sak 24 and sakMatches 0, so
                // 24 is written into the first NfcA bundle.
                short sak = 0;
                int sakMatches = 1;
                int mifareIndex = -1;
                int nfcaIndex = -1;
                for (int index = 0; index < techList.length; index++) {
                    if (techList[index].equals(NfcA.class.getName())) {
                        if (nfcaIndex == -1) {
                            nfcaIndex = index;
                        }
                        BaseBundle techBundle = techExtras[index];
                        if (techBundle != null && techBundle.containsKey("sak")) {
                            sak = (short) (techExtras[index].getShort("sak") | sak);
                            sakMatches = nfcaIndex == index ? 1 : 0;
                        }
                    } else if (techList[index].equals(MifareClassic.class.getName())) {
                        mifareIndex = index;
                    }
                }
                boolean rebuild;
                if (sakMatches == 0) {
                    techExtras[nfcaIndex].putShort("sak", sak);
                    rebuild = true;
                } else {
                    rebuild = false;
                }
                // A MifareClassic entry without extras is given the same Bundle object as the
                // first NfcA entry.
                if (nfcaIndex != -1 && mifareIndex != -1 && techExtras[mifareIndex] == null) {
                    techExtras[mifareIndex] = techExtras[nfcaIndex];
                    rebuild = true;
                }
                if (rebuild) {
                    // Writes the fields back in the same order as the reads, including the cookie
                    // only on API 35 and up and the binder only for a non-mock tag. This lets
                    // Tag.CREATOR parse the parcel.
                    Parcel rebuilt = Parcel.obtain();
                    rebuilt.writeInt(id.length);
                    rebuilt.writeByteArray(id);
                    rebuilt.writeInt(techCount);
                    rebuilt.writeIntArray(techIds);
                    rebuilt.writeTypedArray(techExtras, 0);
                    rebuilt.writeInt(serviceHandle);
                    if (Build.VERSION.SDK_INT >= 35) {
                        rebuilt.writeLong(cookie);
                    }
                    rebuilt.writeInt(isMock);
                    if (isMock == 0) {
                        rebuilt.writeStrongBinder(tagService);
                    }
                    rebuilt.setDataPosition(0);
                    // From here on the rebuilt tag replaces the one from the intent, including the
                    // copy stored in Common.currentTag.
                    tag = Tag.CREATOR.createFromParcel(rebuilt);
                    rebuilt.recycle();
                }
            }
            if (tag == null) {
                return;
            }
            Common.currentTag = tag;
            tag.getId();
            // Card id is the tag id in reversed byte order
            byte[] idBytes = cardId;
            idBytes[0] = tag.getId()[3];
            idBytes[1] = tag.getId()[2];
            idBytes[2] = tag.getId()[1];
            idBytes[3] = tag.getId()[0];
            cardIdHex = Common.toHex(idBytes);
            ((ImageView) findViewById(ViewIds.imageViewNFC)).setImageResource(DrawableIds.bilhete_unico);
            // Request 11 is skipped while AppConfig.requestInProgress is set.
            if (!AppConfig.requestInProgress) {
                CommandBuffer request = new CommandBuffer(11);
                request.addBytes(AppConfig.clientId);
                Time time = new Time(Time.getCurrentTimezone());
                time.setToNow();
                // Builds the date as two-digit day, month and year. Time months are zero-based,
                // hence +1, and subtracting 2000 leaves a two-digit year. For example, monthDay 9
                // with month index 0 starts "0901".
                request.addString(String.format("%02d%02d%02d", Integer.valueOf(time.monthDay), Integer.valueOf(time.month + 1),
                        Integer.valueOf(time.year - 2000)));
                // Two separate 32-byte random fields follow the date.
                request.addBytes(ByteUtils.randomBytes(32));
                request.addBytes(ByteUtils.randomBytes(32));
                // A 32-byte field whose first 11 bytes are the characters of "000-000-000" and
                // whose remaining bytes stay zero.
                byte[] code = new byte[32];
                Arrays.fill(code, (byte) 0);
                for (int i = 0; i < 11; i++) {
                    code[i] = "000-000-000".getBytes()[i];
                }
                request.addBytes(code);
                request.addString("4");
                byte[] payload = request.build();
                // Sent with a 40-second timeout and message codes 12 and 13.
                new SendTask(payload, 40000, handler, 12, 13).execute(new Void[0]);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation just closes this activity.
        finish();
        return true;
    }

    /** Keeps the callback that the results of the activities this screen starts are handed to. */
    public final void registerForActivityResult(ActivityLauncher launcher, ResultCallback callback) {
        resultCallback = callback;
    }

    /** Ends the server-driven write with the recharge's confirmation: 0 written, 1 cancelled. */
    public final void finishTransaction(int result) {
        new SendTask(rechargeSession.buildDigest(result), 40000, handler, 20, 21).execute(new Void[0]);
    }

    public final void sendCardCommand(int index) {
        // Passes its argument straight to finishTransaction, so the value is the confirmation
        // result rather than a command position.
        finishTransaction(index);
    }

    /**
     * This matches sendReadResult except for request type 404 and handler messages 41/42.
     */
    public final void sendWriteResult() {
        CommandBuffer request = new CommandBuffer(404);
        request.addBytes(AppConfig.clientId);
        request.addBytes(sessionToken);
        request.addBytes(new byte[]{commandCount});
        for (int i = 0; i < executedCount; i++) {
            if (commands.get(i).result == 0) {
                byte[] response = commands.get(i).response;
                request.addBytes(response);
                request.addString("ComandoExecutadoComSucesso");
            } else {
                request.addBytes(new byte[0]);
                request.addString("ComandoExecutadoSemSucesso");
            }
        }
        for (int i = executedCount; i < commandCount; i++) {
            request.addBytes(new byte[0]);
            request.addString("ComandoNaoEnviado");
        }
        byte[] payload = request.build();
        new SendTask(payload, 40000, handler, 41, 42).execute(new Void[0]);
    }

    /**
     * The report holds the command count, then one response/status pair per command. Example:
     * commandCount 4 and executedCount 2 with results 0 and 5 give the 60-byte response plus
     * "ComandoExecutadoComSucesso", an empty array plus "ComandoExecutadoSemSucesso", then two
     * empty arrays marked "ComandoNaoEnviado". Results of commands at or past executedCount are
     * not looked at.
     */
    public final void sendReadResult() {
        CommandBuffer request = new CommandBuffer(402);
        request.addBytes(AppConfig.clientId);
        request.addBytes(sessionToken);
        request.addBytes(new byte[]{commandCount});
        for (int i = 0; i < executedCount; i++) {
            if (commands.get(i).result == 0) {
                byte[] response = commands.get(i).response;
                request.addBytes(response);
                request.addString("ComandoExecutadoComSucesso");
            } else {
                request.addBytes(new byte[0]);
                request.addString("ComandoExecutadoSemSucesso");
            }
        }
        for (int i = executedCount; i < commandCount; i++) {
            request.addBytes(new byte[0]);
            request.addString("ComandoNaoEnviado");
        }
        byte[] payload = request.build();
        new SendTask(payload, 40000, handler, 35, 36).execute(new Void[0]);
    }

    /**
     * Fills rechargeSession from the server's TLV list, shows the wallet balances, and sends query
     * 101. Entry 6 gives the card number, entry 7 the type, entries 8 to 10 the wallet lists, 11
     * the quotas and 12 the layout that decides where entries 13 onward are copied.
     */
    public final void showOperationResult(ArrayList<TlvEntry> list) {
        TransitCard card = rechargeSession;
        TextView statusText = resultText;
        byte responseStatus = list.get(5).value[0];
        byte[] numberBytes = list.get(6).value;
        card.serialNumber = ByteUtils.toInt(0, numberBytes);
        byte cardType = list.get(7).value[0];
        card.cardType = cardType;
        String vcText = new String(list.get(8).value);
        // Each "|" entry splits on ":". Its first field is a name and its third an amount in
        // cents, added up when the name contains "VC". Example: "VC1:a:1250|VC2:b:300" totals
        // 1550, shown as "VC: R$ 15,50". A malformed entry ends the loop, and the total so far is
        // kept.
        StringTokenizer vcTokenizer = new StringTokenizer(vcText, "|");
        int vcTotal = 0;
        try {
            while (vcTokenizer.hasMoreElements()) {
                String entry = vcTokenizer.nextToken();
                StringTokenizer fields = new StringTokenizer(entry, ":");
                String name = fields.nextToken().trim();
                fields.nextToken();
                String amount = fields.nextToken().trim();
                if (name.indexOf("VC") >= 0) {
                    vcTotal += Integer.parseInt(amount);
                }
            }
        } catch (Exception e) {}
        statusText.setText("Saldo das Carteiras\n\n");
        String vcLine = String.format("VC: R$ %d,%02d", Integer.valueOf(vcTotal / 100), Integer.valueOf(vcTotal % 100));
        statusText.append(vcLine);
        // Same parsing as above for entry 9, summing names that contain "VT".
        String vtText = new String(list.get(9).value);
        StringTokenizer vtTokenizer = new StringTokenizer(vtText, "|");
        int vtTotal = 0;
        try {
            while (vtTokenizer.hasMoreElements()) {
                String entry = vtTokenizer.nextToken();
                StringTokenizer fields = new StringTokenizer(entry, ":");
                String name = fields.nextToken().trim();
                fields.nextToken();
                String amount = fields.nextToken().trim();
                if (name.indexOf("VT") >= 0) {
                    vtTotal += Integer.parseInt(amount);
                }
            }
        } catch (Exception e) {}
        String vtLine = String.format("\nVT: R$ %d,%02d", Integer.valueOf(vtTotal / 100), Integer.valueOf(vtTotal % 100));
        statusText.append(vtLine);
        // Same parsing for entry 10, summing names that contain "VE".
        String veText = new String(list.get(10).value);
        StringTokenizer veTokenizer = new StringTokenizer(veText, "|");
        int veTotal = 0;
        try {
            while (veTokenizer.hasMoreElements()) {
                String entry = veTokenizer.nextToken();
                StringTokenizer fields = new StringTokenizer(entry, ":");
                String name = fields.nextToken().trim();
                fields.nextToken();
                String amount = fields.nextToken().trim();
                if (name.indexOf("VE") >= 0) {
                    veTotal += Integer.parseInt(amount);
                }
            }
        } catch (Exception e) {}
        String veLine = String.format("\nVE: R$ %d,%02d", Integer.valueOf(veTotal / 100), Integer.valueOf(veTotal % 100));
        statusText.append(veLine);
        new ArrayList<>();
        String quotaText = new String(list.get(11).value);
        // Each quota entry needs five ":" fields. The line prints the whole raw entry, then fields
        // two, five, three and four. An entry with fewer fields stops the remaining quota lines.
        StringTokenizer quotaTokenizer = new StringTokenizer(quotaText, "|");
        try {
            while (quotaTokenizer.hasMoreElements()) {
                String entry = quotaTokenizer.nextToken();
                StringTokenizer fields = new StringTokenizer(entry, ":");
                fields.nextToken();
                String second = fields.nextToken().trim();
                String third = fields.nextToken().trim();
                String fourth = fields.nextToken().trim();
                String line = String.format("\n%s %s: %s cotas %s-%s", entry, second, fields.nextToken().trim(), third, fourth);
                statusText.append(line);
            }
        } catch (Exception e) {}
        statusText.append("\n\nConsultando Recarga. Aguarde...");
        // Layout 13 and layout 7 place the entries into different card buffers. Any other layout
        // returns here, leaving the balances shown and no query sent.
        byte layout = list.get(12).value[0];
        if (layout == 13) {
            System.arraycopy(list.get(13).value, 0, card.sectorData, 16, list.get(13).length);
            System.arraycopy(list.get(14).value, 0, card.sectorData, 0, list.get(14).length);
            System.arraycopy(list.get(15).value, 0, card.headerData, 0, list.get(15).length);
            // Card version mapping: types 51, 75, 76, 86 and 120 give "05", types 52 and 74 give
            // "04", and any other type gives "03".
            if (cardType != 51) {
                if (cardType != 52) {
                    if (cardType == 86 || cardType == 120) {
                        card.cardVersion = "05";
                    } else {
                        switch (cardType) {
                            case 74:
                                card.cardVersion = "04";
                                break;
                            case 75:
                            case 76:
                                card.cardVersion = "05";
                                break;
                            default:
                                card.cardVersion = "03";
                                break;
                        }
                    }
                } else {
                    card.cardVersion = "04";
                }
            } else {
                card.cardVersion = "05";
            }
            System.arraycopy(list.get(16).value, 0, card.walletData, 0, list.get(16).length);
            System.arraycopy(list.get(17).value, 0, card.tailData, 0, list.get(17).length);
            System.arraycopy(list.get(18).value, 0, card.keyData, 16, list.get(18).length);
            System.arraycopy(list.get(19).value, 0, card.keyData, 0, list.get(19).length);
            System.arraycopy(list.get(20).value, 0, card.sectorData, 48, list.get(20).length);
            System.arraycopy(list.get(21).value, 0, card.sectorData, 32, list.get(21).length);
            System.arraycopy(list.get(22).value, 0, card.extraData, 0, list.get(22).length);
            // These two copies write over sectorData offsets 0 and 16, which entries 14 and 13
            // filled earlier, so the later entries' bytes are what the query sends.
            System.arraycopy(list.get(23).value, 0, card.sectorData, 0, list.get(23).length);
            System.arraycopy(list.get(24).value, 0, card.sectorData, 16, list.get(24).length);
            System.arraycopy(list.get(25).value, 0, card.recordData, 0, list.get(25).length);
        } else {
            if (layout != 7) {
                return;
            }
            // Each copy's length comes from the TLV entry's length, so every entry must fit its
            // target buffer at the given offset.
            System.arraycopy(list.get(13).value, 0, card.recordData, 0, list.get(13).length);
            System.arraycopy(list.get(14).value, 0, card.sectorData, 48, list.get(14).length);
            System.arraycopy(list.get(15).value, 0, card.headerData, 0, list.get(15).length);
            System.arraycopy(list.get(16).value, 0, card.sectorData, 32, list.get(16).length);
            if (cardType != 51) {
                if (cardType != 52) {
                    if (cardType == 86 || cardType == 120) {
                        card.cardVersion = "05";
                    } else {
                        switch (cardType) {
                            case 74:
                                card.cardVersion = "04";
                                break;
                            case 75:
                            case 76:
                                card.cardVersion = "05";
                                break;
                            default:
                                card.cardVersion = "03";
                                break;
                        }
                    }
                } else {
                    card.cardVersion = "04";
                }
            } else {
                card.cardVersion = "05";
            }
            System.arraycopy(list.get(17).value, 0, card.sectorData, 0, list.get(17).length);
            System.arraycopy(list.get(18).value, 0, card.sectorData, 16, list.get(18).length);
            System.arraycopy(list.get(19).value, 0, card.tailData, 0, list.get(19).length);
        }
        // Value "0" and operation code "10" are set before query 101 is sent with message codes 37
        // and 38.
        card.value = "0";
        card.operationCode = "10";
        new SendTask(rechargeQuery(card), 10000, handler, 37, 38).execute(new Void[0]);
    }

    /** Request 101, the recharge query for the card read (its number, type, map version, UID and VC balance). */
    public static byte[] rechargeQuery(TransitCard card) {
        // The card's deviceId and sessionId arrays receive copies of the configured ids, so each
        // must be at least as long as its source.
        byte[] deviceId = AppConfig.clientId;
        System.arraycopy(deviceId, 0, card.deviceId, 0, deviceId.length);
        byte[] sessionId = AppConfig.sessionKey;
        System.arraycopy(sessionId, 0, card.sessionId, 0, sessionId.length);
        CommandBuffer request = new CommandBuffer(101);
        request.addBytes(AppConfig.clientId);
        request.addBytes(AppConfig.sessionKey);
        // The number is zero-padded to ten digits and the type to three. For example, number
        // 1234567 and type 51 become "0001234567" and "051".
        request.addBytes(String.format("%010d", Integer.valueOf(card.serialNumber)).getBytes());
        request.addBytes(String.format("%03d", Integer.valueOf(card.cardType)).getBytes());
        request.addBytes(card.cardVersion.getBytes());
        request.addBytes(card.operationCode.getBytes());
        request.addBytes(card.headerData);
        request.addBytes(card.recordData);
        request.addBytes(card.sectorData);
        request.addBytes(card.tailData);
        request.addBytes(card.extraData);
        request.addBytes(card.keyData);
        request.addBytes(card.walletData);
        request.addBytes(card.reservedData);
        request.addString(String.format("%03d", Integer.valueOf(card.sequence)));
        request.addBytes(card.value.getBytes());
        String hexData = card.hexData;
        // Unlike the other fields, the card's hex id is decoded to bytes and added with addRaw.
        request.addRaw(ByteUtils.hexToBytes(hexData));
        request.addBytes(new byte[]{0});
        // Each amount is sent as the sum of base plus bonus, zero-padded to seven digits. For
        // example, 1000 + 50 gives "0001050".
        request.addBytes(String.format("%07d", Long.valueOf(card.rechargeAmount + card.rechargeBonus)).getBytes());
        request.addBytes(String.format("%07d", Long.valueOf(card.balanceAmount + card.balanceBonus)).getBytes());
        request.addBytes(new byte[16]);
        request.addBytes(new byte[]{0});
        byte[] payload = request.build();
        return payload;
    }
}
