/*
 * Exercises the NFC screen against a simulated Mifare card and two local replacement servers. hold
 * sends NFC_activity a tech-discovered intent carrying the card's tag. runStarted then plays each
 * ReadTag or WriteTag job the screen asks for and hands the job's result back so the screen
 * carries on. The card's blocks are checked directly afterwards. Before each test the servers are
 * started and AppConfig.requestInProgress is cleared, and after it both servers are stopped. The
 * tests cover a buy, write and reread cycle, a card the app's key A cannot open, WriteTag's result
 * codes for a refused write, and TransitCard's decoding of a raw block image.
 */
package com.braderix.recargacerta;

import static com.braderix.recargacerta.Screens.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.braderix.recargacerta.app.Common;
import com.braderix.recargacerta.app.RecargaCertaApp;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import stubs.BackendPurchases;
import stubs.BackendServer;
import stubs.MifareCard;
import stubs.RechargeServer;
import unnamed.AppConfig;
import unnamed.ByteUtils;
import unnamed.EntityProperties;
import unnamed.TransitCard;

/** A transport card held to the phone: NFC_activity reads it with the server's keys and writes the credit bought for it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcCardTest.RealTagTechnology.class)
public class NfcCardTest {
    /** Lets BasicTagTechnology.connect() reach the card's tag service, which Robolectric's own shadow skips. */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class RealTagTechnology {
    }

    static final byte[] UID = {0x11, 0x22, 0x33, 0x44};
    static final byte[] KEY_A = {(byte) 0xA0, (byte) 0xA1, (byte) 0xA2, (byte) 0xA3, (byte) 0xA4, (byte) 0xA5};
    static final byte[] KEY_B = {(byte) 0xB0, (byte) 0xB1, (byte) 0xB2, (byte) 0xB3, (byte) 0xB4, (byte) 0xB5};
    /**
     * KEY_A and KEY_B are the keys a normal card is built with; OTHER_KEY only has to differ from
     * KEY_A, to make a card or a sector that KEY_A does not open.
     */
    static final byte[] OTHER_KEY = {1, 2, 3, 4, 5, 6};

    private BackendServer backend;
    private BackendPurchases compras;

    /** The servers; the recharge server's card keys file (stubs/card-keys.txt) has this card's (UID 44332211 as the app sends it). */
    @Before
    public void startServers() throws Exception {
        Screens.rechargeServer();
        backend = Screens.backend();
        compras = Screens.purchases(backend);
        // A static flag that survives between tests in the same JVM; clearing it makes each test
        // start with no request marked as running.
        AppConfig.requestInProgress = false;
    }

    @After
    public void stopServers() {
        RechargeServer.stop();
        backend.stop();
    }

    /** Card 123456, type 51, map version 5, with R$ 15,50 in VC and R$ 3,00 in VT. */
    static MifareCard transportCard(byte[] keyA) {
        // Key A is a parameter so a card can be built that the keys the app receives do not open;
        // key B stays fixed.
        MifareCard card = new MifareCard(UID, keyA, KEY_B);
        card.setBlock(1, new byte[] {0, 1, (byte) 0xE2, 0x40, 51, 5, 0});
        // Blocks 4, 5 and 6 hold VC, VT and VE as value blocks in cents, each built with its own
        // block number as address: 1550 shows as R$ 15,50 and 0 as R$ 0,00.
        card.setBlock(4, MifareCard.valueBlock(1550, 4));
        card.setBlock(5, MifareCard.valueBlock(300, 5));
        card.setBlock(6, MifareCard.valueBlock(0, 6));
        return card;
    }

    /** Holds the card to the phone until NFC_activity has read it. */
    private static NFC_activity hold(MifareCard card) throws InterruptedException {
        // The tag travels in EXTRA_TAG as an NFC dispatch delivers it; hold returns only after the
        // ReadTag job the screen starts has handed back its result.
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.tag());
        NFC_activity activity = Robolectric.buildActivity(NFC_activity.class, intent).setup().get();
        runStarted(activity, ReadTag.class);
        return activity;
    }

    /** Waits for the screen to start the activity for a result, runs it, and hands the result back. */
    private static Activity runStarted(Activity screen, Class<? extends Activity> started) throws InterruptedException {
        // Background work starts the job at an unknown moment, so the peek is retried until the
        // expected class is at the front of the for-result queue.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null && started.getName()
                .equals(shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        // Taking the request removes it, so the next runStarted waits for a new one.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(started.getName(), request.intent.getComponent().getClassName());
        // Only create is run; awaiting isFinishing then covers a job that finishes itself from
        // work done off the main thread.
        Activity job = Robolectric.buildActivity(started, request.intent).create().get();
        await(job::isFinishing);
        // Delivers the job's code and data to the screen's onActivityResult for the request made
        // with this intent; idling then runs what the screen posts in response.
        shadowOf(screen).receiveResult(request.intent, shadowOf(job).getResultCode(), shadowOf(job).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return job;
    }

    private static byte[][] image(MifareCard card) {
        // Snapshots all 64 blocks (16 sectors of 4 blocks) so whole cards can be compared before
        // and after.
        byte[][] blocks = new byte[64][];
        for (int i = 0; i < 64; i++) {
            blocks[i] = card.block(i);
        }
        return blocks;
    }

    @Test
    public void creditBoughtForTheHeldCardIsWrittenRecordedConfirmedAndNoLongerOffered() throws Exception {
        MifareCard card = transportCard(KEY_A);
        NFC_activity first = hold(card);
        assertEquals("Saldo das Carteiras\n\nCartão 123456\nVC: R$ 15,50\nVT: R$ 3,00\nVE: R$ 0,00",
                first.resultText.getText().toString());
        first.findViewById(R.id.recharge_button_nfc).performClick();
        // Leaves R$ 20,00 bought and confirmed for this card, and returns the sale's NSU.
        byte[] nsu = Screens.buyCredit(first, compras);

        // Holding the same card again makes the screen offer the pending credit; confirming its
        // dialog starts WriteTag.
        NFC_activity activity = hold(card);
        Screens.confirm();
        runStarted(activity, WriteTag.class);
        // The test waits until the NSU, in hex, appears among the recharge server's confirmations,
        // because that confirmation can arrive after the job has already ended.
        await(() -> RechargeServer.confirmations().contains(ByteUtils.toHex(nsu)));
        // VC went from 1550 to 3550 cents: R$ 15,50 plus the R$ 20,00 bought.
        assertArrayEquals(MifareCard.valueBlock(3550, 4), card.block(4));
        // The stored recharge, found by the same NSU bytes, has moved to the written status.
        Recarga recarga = RecargaCertaApp.recargaBox.query(EntityProperties.nsuRede.equal(nsu)).build().findFirst();
        assertEquals(Recarga.STATUS_CARGA_GRAVADA, recarga.status);

        // "Continuar" reads the card again: the new balance, and nothing more to write.
        Screens.confirm();
        runStarted(activity, ReadTag.class);
        // The reread completes after the job's result is handled, so the test waits for
        // TransitCard's message for code 5 before checking the balance.
        await(() -> activity.cardStatusText.getText().toString().equals(TransitCard.statusMessage(5)));
        assertTrue(activity.resultText.getText().toString().contains("VC: R$ 35,50"));
    }

    @Test
    public void cardTheKeysDoNotOpenShowsTheReadErrorAndStaysAsItWas() throws Exception {
        MifareCard card = transportCard(OTHER_KEY);
        byte[][] before = image(card);
        NFC_activity activity = hold(card);

        assertEquals("\n\nErro de leitura. Retire o cartão!", activity.cardStatusText.getText().toString());
        // Every block is unchanged, so the failed read wrote nothing.
        assertArrayEquals(before, image(card));
    }

    @Test
    public void writeRefusedAtOnceCanBeRedoneAndOneStoppedHalfWayCannot() throws Exception {
        MifareCard card = transportCard(KEY_A);
        // Block 11 is the trailer of sector 2 (blocks 8 to 11) in the Mifare Classic layout, and
        // its first six bytes are key A. Replacing them makes block 8 refuse KEY_A while blocks 4
        // to 7 still accept it.
        byte[] trailer = card.block(11);
        System.arraycopy(OTHER_KEY, 0, trailer, 0, 6);
        card.setBlock(11, trailer);
        // The write intents carry no tag, so the card reaches WriteTag through this shared static.
        Common.currentTag = card.tag();
        // A command is a run of entries, each two hex digits of block number followed by the
        // block's 16 bytes in hex; both entries write 900 cents, to VT in block 5 and VE in block
        // 8.
        String vt = "05" + ByteUtils.toHex(MifareCard.valueBlock(900, 5));
        String ve = "08" + ByteUtils.toHex(MifareCard.valueBlock(900, 8));

        // VE first: block 8 is refused before anything is written, giving 1, and block 5 keeps its
        // 300.
        assertEquals(1, write(ve + vt));
        assertArrayEquals(MifareCard.valueBlock(300, 5), card.block(5));
        // VT first: block 5 is written and then block 8 is refused, giving 99, and block 5 is left
        // at 900.
        assertEquals(99, write(vt + ve));
        assertArrayEquals(MifareCard.valueBlock(900, 5), card.block(5));
    }

    private static int write(String command) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteTag.class)
                .putExtra("chavesA", ByteUtils.toHex(KEY_A)).putExtra("cmdGravacao", command);
        WriteTag writer = Robolectric.buildActivity(WriteTag.class, intent).create().get();
        await(writer::isFinishing);
        // A result without resultadoGravacao reads as -1, which fails both expected codes.
        return shadowOf(writer).getResultIntent().getIntExtra("resultadoGravacao", -1);
    }

    @Test
    public void blocksDecodeIntoNumberTypeMapVersionAndWallets() {
        // 26 blocks of 16 bytes; bytes not set below stay zero.
        byte[] blocks = new byte[26 * 16];
        // The assertions pair bytes 0 to 3 with serialNumber (3B9AC9FF giving 999999999), byte 4
        // with cardType, byte 5 with cardVersion as two hex digits, and byte 6 with cardFlag.
        System.arraycopy(new byte[] {0x3B, (byte) 0x9A, (byte) 0xC9, (byte) 0xFF, (byte) 200, 4, 1}, 0, blocks, 0, 7);
        // The value blocks sit in 16-byte slots 2, 3 and 4 of the image but carry addresses 4, 5
        // and 6, the VC, VT and VE blocks of transportCard; 70000, 5 and 100 cents show as R$
        // 700,00, R$ 0,05 and R$ 1,00.
        System.arraycopy(MifareCard.valueBlock(70000, 4), 0, blocks, 32, 16);
        System.arraycopy(MifareCard.valueBlock(5, 5), 0, blocks, 48, 16);
        System.arraycopy(MifareCard.valueBlock(100, 6), 0, blocks, 64, 16);
        // The UID is given already reversed, as the app sends it.
        TransitCard card = new TransitCard("44332211", ByteUtils.toHex(blocks), AppConfig.clientId, AppConfig.sessionKey);

        assertEquals(999999999, card.serialNumber);
        assertEquals(200, card.cardType);
        assertEquals("04", card.cardVersion);
        assertEquals(1, card.cardFlag);
        assertEquals("Cartão 999999999\nVC: R$ 700,00\nVT: R$ 0,05\nVE: R$ 1,00", card.summary);
    }
}
