/*
 * Screen that gets Bluetooth ready. It shows a card image and a button, requests every manifest
 * permission not yet granted, asks the user to turn Bluetooth on when it is off, listens for
 * classic discovery broadcasts and starts a low-energy scan. The scan callback, discovery
 * receiver, click listener and connection handler are each built with this activity, and its
 * public fields hold the state they share. Scanning starts in onCreate when coarse location is
 * already granted, after the permission dialog otherwise, or in onActivityResult once Bluetooth
 * turns on. onDestroy stops the scan and unregisters the receiver.
 */
package com.braderix.recargacerta;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import unnamed.ActivityCallback;
import unnamed.ActivityClickListener;
import androidx.core.app.ActivityCompat;
import unnamed.BleScanCallback;
import unnamed.ByteUtils;
import androidx.core.content.ContextCompat;
import unnamed.DialogDismissListener;
import unnamed.DiscoveryReceiver;
import unnamed.DrawableIds;
import unnamed.FragmentHolder;
import unnamed.ImageLoader;
import unnamed.LayoutIds;
import unnamed.PermissionDialogListener;
import unnamed.ResponseParser;
import unnamed.TransitCard;
import unnamed.ViewIds;

public class BluetoothLeActivity extends AppCompatActivity {
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothDevice connectedDevice = null;

    public static final int DEFAULT_STATE = 0;

    public BluetoothLeScanner bluetoothLeScanner;
    public int scanState;
    public byte[] scanData;

    public ByteUtils writeBuffer;
    public ByteUtils readBuffer;

    public int retryCount = 0;
    public boolean connected = false;
    public String receivedData = "";
    public String initCommand = "NT\r";
    public String responseBuffer = "";

    public BluetoothLeHandler connectionHandler = null;
    public FragmentHolder terminalFragment = null;

    public ResponseParser responseParser;
    /**
     * Created once and passed to both startScan and stopScan; stopScan finds the running scan by
     * this same callback object, so the field must keep this instance.
     */
    public final BleScanCallback scanCallback = new BleScanCallback(this);

    public IntentFilter discoveryFilter;

    public TextView statusText;
    public ProgressBar progressBar;
    public ProgressBar secondaryProgressBar;
    public String deviceName;
    public TransitCard transitCard = null;
    public String cardOperator = "SPTrans";
    public DiscoveryReceiver discoveryReceiver;
    public String lastReceived;

    /**
     * Fixed 24-byte arrays; being final, the references never change, though their contents may.
     */
    public final byte[] readBufferBytes = new byte[24];
    public final byte[] writeBufferBytes = new byte[24];

    public BluetoothLeActivity() {
        new DiscoveryReceiver(this);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent result) {

        super.onActivityResult(requestCode, resultCode, result);

        // Cancelled results end here, so the error toast below appears only for result codes other
        // than RESULT_OK and RESULT_CANCELED.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // Result of the request to enable Bluetooth
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK)
                Toast.makeText(getApplication(), "Bluetooth habilitado", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getApplication(), "Erro habilitando bluetooth", Toast.LENGTH_LONG).show();
            // Bluetooth is on now: the scan that onCreate could not start while it was off starts.
            if (resultCode == Activity.RESULT_OK && bluetoothLeScanner == null
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                bluetoothLeScanner.startScan(scanCallback);
            }
        }

    }

    @Override
    public final void onBackPressed() {

        // Exceptions from the default back handling are caught and dropped, so the screen stays up
        // if that handling throws.
        try {

            super.onBackPressed();

        } catch (Exception e) {

        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_bluetooth_le);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = (ProgressBar) findViewById(ViewIds.pBar);
        secondaryProgressBar = (ProgressBar) findViewById(ViewIds.pBar2);
        final ImageView imageView = (ImageView) findViewById(ViewIds.imageView);

        ImageLoader.getRetriever(this)
                .get(this)
                .load(DrawableIds.inserir_cartao)
                .into(imageView);
        // The image is loaded but left invisible, and it still takes up its space in the layout.
        imageView.setVisibility(View.INVISIBLE);

        final Button button = findViewById(ViewIds.recharge_button);
        button.setVisibility(View.VISIBLE);
        // The listener gets this activity and index 0; other screens use the same listener type
        // with other indexes.
        button.setOnClickListener(new ActivityClickListener(this, 0));

        // Built before Bluetooth is checked, so it exists even when the adapter is missing and
        // onCreate returns early.
        connectionHandler = new BluetoothLeHandler(this, this);


        // Stays null if the package lookup throws, and the permission request below is then
        // skipped.
        String[] required = null;

        final ArrayList<String> info = new ArrayList<>();

        try {

            // Reads the permissions this app declares in its manifest.
            final PackageInfo packInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);

            required = packInfo.requestedPermissions;

            if (required != null && required.length != 0) {

                for (final String r : required) {

                    // 0 is PackageManager.PERMISSION_GRANTED, so only missing permissions are
                    // collected; with three declared and two granted, one remains.
                    if (ContextCompat.checkSelfPermission(this, r) != 0) {

                        info.add(r);

                    }

                }

            }

            // Replaces the manifest list with only the missing permissions; an empty array means
            // nothing is requested.
            required = info.toArray(new String[info.size()]);

        } catch (final PackageManager.NameNotFoundException error) {

            error.printStackTrace();

        }

        if (required != null && required.length > 0) {

            // The answer arrives in onRequestPermissionsResult, which does not check this request
            // code.
            ActivityCompat.requestPermissions(this, required, 17762);

        }

        statusText = (TextView) findViewById(ViewIds.bleEditText);

        // Null when the starting intent carries no such extra.
        deviceName = getIntent().getStringExtra("device_name");

        // get access to the bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        writeBuffer = new ByteUtils();
        readBuffer = new ByteUtils();

        // Check if Bluetooth is supported on the device
        if (bluetoothAdapter == null) {
            // With no adapter, the rest of setup is skipped: no scanner, no registered receiver
            // and no scan.
            Toast.makeText(getApplication(), "Bluetooth indisponível", Toast.LENGTH_LONG).show();
            return;
        } else {

            // Enable Bluetooth on the device if it is disabled
            if (!bluetoothAdapter.isEnabled()) {

                // Request code 1 is matched in onActivityResult; setup goes on here without
                // waiting for the user's answer.
                final Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                try {
                    startActivityForResult(bluetoothIntent, 1);
                } catch (SecurityException e) {
                }

            }

        }

        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

        new ActivityCallback(1, this);

        discoveryFilter = new IntentFilter();
        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        discoveryReceiver = new DiscoveryReceiver(this);
        // The field is non-null only after registration, which is what onDestroy checks before
        // unregistering.
        registerReceiver(discoveryReceiver, discoveryFilter);

        statusText.setText("Conectando...");
        progressBar.setVisibility(View.VISIBLE);

        // Without coarse location, the dialog and its listeners decide what happens next; with it,
        // the scan starts at once.
        // With Bluetooth off there is no scanner yet; onActivityResult starts the scan once it is on.
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("This app needs location access");
            builder.setMessage("Please grant location access so this app can detect peripherals.");
            // OK gets a listener built with this activity. Cancel has none and only closes the
            // dialog, and the dismiss listener runs after either button.
            builder.setPositiveButton(android.R.string.ok, new PermissionDialogListener(this, 0));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setOnDismissListener(new DialogDismissListener(0, this));
            builder.show();
        } else if (bluetoothLeScanner != null) bluetoothLeScanner.startScan(scanCallback);

    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        if (discoveryReceiver != null) unregisterReceiver(discoveryReceiver);
        // A scan still running (no terminal found yet) ends with the screen.
        if (bluetoothLeScanner != null) bluetoothLeScanner.stopScan(scanCallback);

    }

    @Override
    public final void onPause() {

        super.onPause();

    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // Without Bluetooth (onCreate returned early) there is nothing to discover.
        if (bluetoothAdapter == null) return;
        // Any discovery already running is cancelled before a new one starts. Neither the request
        // code nor the grant results are examined, so this runs after every permission answer, and
        // a SecurityException is caught and dropped.
        try {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.startDiscovery();
        } catch (SecurityException e) {
        }

    }

    @Override
    public final void onResume() {

        super.onResume();

        if (bluetoothAdapter != null && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
            bluetoothAdapter.isEnabled();

    }

    @Override
    public final void onStart() {

        super.onStart();

    }

    @Override
    public final void onStop() {

        super.onStop();

    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
