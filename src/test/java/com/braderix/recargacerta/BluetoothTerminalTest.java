package com.braderix.recargacerta;

import static com.braderix.recargacerta.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import stubs.BleTerminal;
import stubs.MifareCard;
import stubs.RechargeServer;
import unnamed.AppConfig;
import unnamed.BarcodeTrackerFactory;
import unnamed.ByteUtils;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTerminalTest {
    static final String NAME = "RC-TERMINAL-07";
    static final byte[] KEY = {0x1A, 0x2B, 0x3C, 0x4D, 0x5E, 0x6F};

    final Application app = RuntimeEnvironment.getApplication();
    final BleTerminal terminal = new BleTerminal();
    final MifareCard card = new MifareCard(new byte[] {0x0A, 0x0B, 0x0C, 0x0D}, KEY, new byte[6]);

    @Before
    public void setUp() throws Exception {
        Screens.rechargeServer();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(NAME);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(terminal.service);
            terminal.link(gatt, shadowOf(gatt).getGattCallback());
        });
        SerialService service = Robolectric.setupService(SerialService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerialService.class), service.onBind(null));
        // Card 4660 (UID 0A0B0C0D) with VC R$ 12,34.
        card.setBlock(1, new byte[] {0, 0, 0x12, 0x34});
        card.setBlock(4, MifareCard.valueBlock(1234, 4));
        RechargeServer.registerCard("0A0B0C0D", repeat(KEY), new byte[24]);
    }

    @After
    public void tearDown() {
        RechargeServer.stop();
    }

    static byte[] repeat(byte[] key) {
        byte[] keys = new byte[24];
        for (int at = 0; at < 24; at += 6) System.arraycopy(key, 0, keys, at, 6);
        return keys;
    }

    BluetoothLeActivity connect(String name) {
        Intent intent = new Intent(app, BluetoothLeActivity.class).putExtra("device_name", name);
        return Robolectric.buildActivity(BluetoothLeActivity.class, intent).setup().get();
    }

    static String status(BluetoothLeActivity activity) {
        return activity.statusText.getText().toString();
    }

    BluetoothLeActivity signedOn() throws InterruptedException {
        BluetoothLeActivity activity = connect(NAME);
        await(() -> status(activity).equals(activity.getString(R.string.aproxime_o_cartao)));
        return activity;
    }

    @Test
    public void scannedTerminalNameOpensTheTerminalScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent scan = new Intent(app, BarcodeCaptureActivity.class).putExtra("ativacao", "");
        BarcodeCaptureActivity capture = Robolectric.buildActivity(BarcodeCaptureActivity.class, scan).setup().get();
        SurfaceHolder surface = capture.preview.surfaceView.getHolder();
        capture.preview.surfaceCreated(surface);
        assertFalse(capture.preview.startRequested);

        Barcode qr = new Barcode();
        qr.displayValue = NAME;
        BarcodeTrackerFactory detector = new BarcodeTrackerFactory();
        detector.activity = capture;
        detector.create(qr).onNewItem(1, qr);

        assertTrue(capture.isFinishing());
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(capture).getResultCode());
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.onActivityResult(1, CommonStatusCodes.SUCCESS, shadowOf(capture).getResultIntent());
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(BluetoothLeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NAME, next.getStringExtra("device_name"));
    }

    @Test
    public void heldCardShowsItsBalances() throws Exception {
        BluetoothLeActivity activity = signedOn();
        terminal.hold(card);
        await(() -> status(activity).startsWith("Saldo das Carteiras"));

        assertTrue(status(activity), status(activity).contains("Cartão 4660\nVC: R$ 12,34"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewProduto).getVisibility());
    }

    @Test
    public void pendingRechargeIsWrittenAndRecorded() throws Exception {
        Recarga pending = new Recarga();
        pending.numeroLogicoCartao = 4660;
        pending.status = Recarga.STATUS_CARGA_GRAVAR;
        pending.nsuRede = new byte[16];
        // Block 4 gets VC R$ 62,34.
        pending.cmdGravacao = "04" + ByteUtils.toHex(MifareCard.valueBlock(6234, 4));
        RecargaCertaApp.recargaBox.put(pending);
        int confirmed = RechargeServer.confirmations().size();
        BluetoothLeActivity activity = signedOn();
        terminal.hold(card);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> status(activity).contains("VC: R$ 62,34"));

        assertEquals(0x5A, card.block(4)[0] & 0xff);
        assertEquals(Recarga.STATUS_CARGA_GRAVADA, RecargaCertaApp.recargaBox.get(pending.id).status);
        assertEquals(confirmed + 1, RechargeServer.confirmations().size());
    }

    @Test
    public void writeTheTerminalCouldNotMakeIsRecordedAsFailed() throws Exception {
        Recarga pending = new Recarga();
        pending.numeroLogicoCartao = 4660;
        pending.status = Recarga.STATUS_CARGA_GRAVAR;
        pending.nsuRede = new byte[] {7};
        pending.cmdGravacao = "04" + ByteUtils.toHex(MifareCard.valueBlock(6234, 4));
        RecargaCertaApp.recargaBox.put(pending);
        BluetoothLeActivity activity = signedOn();
        terminal.hold(card);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        terminal.take();
        await(() -> status(activity).equals(activity.getString(R.string.aproxime_o_cartao)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> status(activity).contains("Falha na gravação!"));

        assertEquals(Recarga.STATUS_ERRO_GRAVACAO, RecargaCertaApp.recargaBox.get(pending.id).status);
        assertEquals(0xD2, card.block(4)[0] & 0xff);
    }

    @Test
    public void countdownEndingClosesTheTerminal() throws Exception {
        BluetoothLeActivity activity = signedOn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(50, activity.secondaryProgressBar.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        assertEquals(View.INVISIBLE, activity.secondaryProgressBar.getVisibility());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fragment));
    }

    @Test
    public void lostTerminalSaysSo() throws Exception {
        BluetoothLeActivity activity = signedOn();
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
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.aproxime_o_cartao), status(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageViewProduto).getVisibility());
    }

    @Test
    public void nameNoDeviceHasEndsInCouldNotConnect() throws Exception {
        BluetoothLeActivity activity = connect("RC-TERMINAL-99");
        for (int discovery = 0; discovery < 3; discovery++) {
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(status(activity).startsWith(activity.getString(R.string.erro_tentando_conectar)));
        assertTrue(activity.isFinishing());
        assertEquals(null, activity.connectedDevice);
    }
}
