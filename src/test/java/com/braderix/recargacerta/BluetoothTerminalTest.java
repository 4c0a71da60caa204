/*
 * Robolectric tests of the Bluetooth terminal path. They cover scanning the terminal's name from a
 * QR code, finding and connecting to a stub BLE terminal, reading a stub card, buying credit and
 * writing it, and the failure cases. setUp starts the stub recharge and backend servers, grants
 * every permission, and shows a device named NAME whose GATT connections are routed to
 * BleTerminal. It also binds the real SerialService and prepares a MifareCard; tearDown stops both
 * servers. The helpers build on each other: signedOn connects and waits for the card prompt, then
 * offered reads the card, buys credit and puts the card back until the write is offered.
 */
package com.braderix.recargacerta;

import static com.braderix.recargacerta.Screens.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.barcode.BarcodeCaptureActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendPurchases;
import stubs.BackendServer;
import stubs.BleTerminal;
import stubs.MifareCard;
import stubs.RechargeServer;
import unnamed.ByteUtils;
import unnamed.EntityProperties;
import unnamed.TransitCard;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTerminalTest {
    /**
     * Must match the device name set in setUp, and the QR value, for the scan to find the device.
     */
    static final String NAME = "RC-TERMINAL-07";
    /**
     * Six-byte key handed to the stub card.
     */
    static final byte[] KEY = {0x1A, 0x2B, 0x3C, 0x4D, 0x5E, 0x6F};

    final Application app = RuntimeEnvironment.getApplication();
    final BleTerminal terminal = new BleTerminal();
    final MifareCard card = new MifareCard(new byte[] {0x0A, 0x0B, 0x0C, 0x0D}, KEY, new byte[6]);
    private BackendServer backend;
    private BackendPurchases compras;

    @Before
    public void setUp() throws Exception {
        // Started before the backend; tearDown stops it through the static RechargeServer.stop.
        Screens.rechargeServer();
        backend = Screens.backend();
        compras = Screens.purchases(backend);
        // Granted up front so the screens never stop at a permission prompt; some tests deny one
        // again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(NAME);
        // A scan result with RSSI -50 makes the named device visible to the app's LE scanner.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        // On every GATT connection the terminal's service is offered and the terminal is linked to
        // the app's callback, so it can answer and push card events.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(terminal.service);
            terminal.link(gatt, shadowOf(gatt).getGattCallback());
        });
        SerialService service = Robolectric.setupService(SerialService.class);
        // Binding SerialService by its component returns the binder of the real service set up
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerialService.class), service.onBind(null));
        // Card 4660 (UID 0A0B0C0D, its keys in stubs/card-keys.txt) with VC R$ 12,34.
        card.setBlock(1, new byte[] {0, 0, 0x12, 0x34});
        // A value block of 1234 cents, shown as VC R$ 12,34.
        card.setBlock(4, MifareCard.valueBlock(1234, 4));
    }

    @After
    public void tearDown() {
        RechargeServer.stop();
        backend.stop();
    }

    BluetoothLeActivity connect(String name) {
        Intent intent = new Intent(app, BluetoothLeActivity.class).putExtra("device_name", name);
        // setup runs the activity through create, start and resume, so it begins scanning for the
        // given name.
        return Robolectric.buildActivity(BluetoothLeActivity.class, intent).setup().get();
    }

    static String status(BluetoothLeActivity activity) {
        return activity.statusText.getText().toString();
    }

    BluetoothLeActivity signedOn() throws InterruptedException {
        BluetoothLeActivity activity = connect(NAME);
        // The card prompt appears only once the terminal is connected and ready.
        await(() -> status(activity).equals(activity.getString(R.string.aproxime_o_cartao)));
        return activity;
    }

    @Test
    public void cameraRefusedBeforeIsExplainedAndAskedForAgain() {
        // Denying the camera while the rationale flag is true models a user who has refused
        // before.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.buttonConectarTerminal).performClick();
        BarcodeCaptureActivity capture = Screens.open(menu, BarcodeCaptureActivity.class);
        assertEquals(capture.getString(R.string.no_camera_permission), ShadowToast.getTextOfLatestToast());
        // The camera permission is requested again, with request code 2.
        assertEquals(2, shadowOf(capture).getLastRequestedPermission().requestCode);
    }

    @Test
    public void leavingBeforeTheTerminalIsFoundStopsTheScan() {
        // A name no device has keeps the scan running, so the test can leave mid-scan.
        ActivityController<BluetoothLeActivity> tela = Robolectric.buildActivity(BluetoothLeActivity.class,
                new Intent(app, BluetoothLeActivity.class).putExtra("device_name", "RC-TERMINAL-99")).setup();
        BluetoothLeScanner scanner = tela.get().bluetoothLeScanner;
        assertTrue(shadowOf(scanner).getScanCallbacks().contains(tela.get().scanCallback));
        tela.pause().stop().destroy();
        // Leaving the screen must remove the scan callback registered at start.
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty());
    }

    @Test
    public void aPhoneWithoutBluetoothSaysSoAndTakesThePermissionAnswer() {
        // A static flag, reset in the finally block so the other tests see Bluetooth again.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        try {
            BluetoothLeActivity activity = connect(NAME);
            assertEquals("Bluetooth indisponível", ShadowToast.getTextOfLatestToast());
            ShadowActivity.PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
            // new int[n] is all PERMISSION_GRANTED (0), so this answers the request as granted;
            // the screen must then stay open.
            activity.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                    new int[pedido.requestedPermissions.length]);
            assertFalse(activity.isFinishing());
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
    }

    @Test
    public void scannedTerminalNameOpensTheTerminalScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Gives the capture screen a back camera to open.
        ShadowCamera.addCameraInfo(0, back);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.buttonConectarTerminal).performClick();
        BarcodeCaptureActivity capture = Screens.open(menu, BarcodeCaptureActivity.class);
        SurfaceHolder surface = capture.preview.surfaceView.getHolder();
        capture.preview.surfaceCreated(surface);
        // With the surface created, the preview has already started, so no start is left pending.
        assertFalse(capture.preview.startRequested);

        Barcode qr = new Barcode();
        qr.displayValue = NAME;
        // The detected value goes through the tracker that barcodeFactory creates, as a camera
        // detection would.
        capture.barcodeFactory.create(qr).onNewItem(1, qr);

        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(capture).getResultCode());
        // Delivers the capture result to the menu, which must start BluetoothLeActivity with that
        // name.
        Screens.back(menu, capture);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(BluetoothLeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NAME, next.getStringExtra("device_name"));
    }

    /** The card read with nothing to write, R$ 20,00 bought for it through the recharge button, the card put back: the write is offered. */
    byte[] offered(BluetoothLeActivity activity) throws Exception {
        terminal.hold(card);
        // Status 5 is the reply for a card with nothing to write.
        await(() -> status(activity).endsWith(TransitCard.statusMessage(5)));
        assertTrue(status(activity), status(activity).contains("Cartão 4660\nVC: R$ 12,34"));
        activity.findViewById(R.id.recharge_button).performClick();
        // Returns the NSU of the purchase, which later checks look up.
        byte[] nsu = Screens.buyCredit(activity, compras);
        terminal.take();
        // Taking the card and putting it back makes a fresh read, which now finds the scheduled
        // recharge.
        terminal.hold(card);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return nsu;
    }

    @Test
    public void creditBoughtForTheCardIsWrittenOnceTheCardStaysAndConfirmedWithItsNsu() throws Exception {
        BluetoothLeActivity activity = signedOn();
        byte[] nsu = offered(activity);

        // Taken away before the write: the write fails, is recorded so, and the card stays as it was.
        terminal.take();
        await(() -> status(activity).equals(activity.getString(R.string.aproxime_o_cartao)));
        // Accepts the offer after the card is gone.
        Screens.confirm();
        await(() -> status(activity).contains("Falha na gravação!"));
        // The recharge is found by the NSU that buyCredit returned.
        Recarga recarga = RecargaCertaApp.recargaBox.query(EntityProperties.nsuRede.equal(nsu)).build().findFirst();
        assertEquals(Recarga.STATUS_ERRO_GRAVACAO, recarga.status);
        // Block 4 still holds the old 1234 cents.
        assertArrayEquals(MifareCard.valueBlock(1234, 4), card.block(4));

        // Connected again, the card put back: the recorded recharge is written and confirmed with its NSU,
        // and nothing more is offered.
        BluetoothLeActivity again = signedOn();
        terminal.hold(card);
        // The pending recharge is offered again on the new connection, and this accepts it.
        Screens.confirm();
        // 1234 + 2000 cents = R$ 32,34, and status 5 shows that nothing is left to write.
        await(() -> status(again).contains("VC: R$ 32,34") && status(again).endsWith(TransitCard.statusMessage(5)));
        assertEquals(Recarga.STATUS_CARGA_GRAVADA, RecargaCertaApp.recargaBox.get(recarga.id).status);
        // The confirmations sent to the recharge server are kept in hex.
        assertTrue(RechargeServer.confirmations().contains(ByteUtils.toHex(nsu)));
    }

    @Test
    public void declinedOfferLeavesTheCardUnwrittenAndIsNotOfferedAgainWhileTheCardStays() throws Exception {
        BluetoothLeActivity activity = signedOn();
        offered(activity);
        Dialog offer = ShadowDialog.getLatestDialog();
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The server's answer to the refusal, and any read of the card it would start, come within this second.
        for (int i = 0; i < 40; i++) {
            // 40 rounds of 25 ms sleep plus a looper idle cover the one second.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The same dialog is still the latest one, so no new offer appeared.
        assertEquals(offer, ShadowDialog.getLatestDialog());
        assertFalse(offer.isShowing());
        // The screen shows the wallet balances, unchanged at R$ 12,34.
        assertTrue(status(activity), status(activity).startsWith(activity.getString(R.string.saldo_das_carteiras) + "\n\nCartão 4660\nVC: R$ 12,34"));
        assertArrayEquals(MifareCard.valueBlock(1234, 4), card.block(4));
    }

    @Test
    public void countdownEndingClosesTheTerminal() throws Exception {
        BluetoothLeActivity activity = signedOn();
        // After 15 seconds the countdown bar stands at 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(50, activity.secondaryProgressBar.getProgress());
        // Another 16 seconds take it past its end, which hides the bar and removes the terminal
        // fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        assertEquals(View.INVISIBLE, activity.secondaryProgressBar.getVisibility());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fragment));
    }

    @Test
    public void lostTerminalSaysSo() throws Exception {
        BluetoothLeActivity activity = signedOn();
        // Breaks the link from the terminal side.
        terminal.drop();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.terminal_desconectado), ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fragment));
    }

    @Test
    public void cardTakenBeforeItIsReadAsksForItAgain() throws Exception {
        BluetoothLeActivity activity = signedOn();
        // Taken right after it is put down: the app sees "S<uid>" then "N" before it has the keys to read it.
        terminal.hold(card);
        terminal.take();
        // One idle handles both events in order, so the screen goes back to asking for the card.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.aproxime_o_cartao), status(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageViewProduto).getVisibility());
    }

    @Test
    public void nameNoDeviceHasEndsInCouldNotConnect() throws Exception {
        BluetoothLeActivity activity = connect("RC-TERMINAL-99");
        // Three discovery rounds end without the device, after which the screen gives up.
        for (int discovery = 0; discovery < 3; discovery++) {
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(status(activity).startsWith(activity.getString(R.string.erro_tentando_conectar)));
        assertTrue(activity.isFinishing());
        // No device is kept once the screen gives up.
        assertEquals(null, activity.connectedDevice);
    }
}
