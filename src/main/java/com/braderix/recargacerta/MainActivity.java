/*
 * Opens the barcode scanner as soon as the screen is created and passes the scanned value, as
 * device_name, to BluetoothLeActivity before finishing itself. While resumed it holds NFC
 * foreground dispatch for NfcA tags. Every tag intent that reaches it, at launch or through
 * onNewIntent, is forwarded to NFC_activity. The navigation drawer and options menu start other
 * screens, or log out and end the process. Location callbacks share mGoogleApiClient and
 * mLocationRequest, and startLocationUpdates builds a fresh request on each call.
 */
package com.braderix.recargacerta;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.app.Common;
import com.braderix.recargacerta.barcode.BarcodeCaptureActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.navigation.NavigationView;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.PermissionChecker;
import androidx.core.app.ActivityCompat;

/**
 * The class implements map, location and connection listener interfaces, but onCreate registers it
 * only as the navigation drawer listener.
 */
public final class MainActivity extends AppCompatActivity
        implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerDragListener,
        GoogleMap.OnInfoWindowLongClickListener,
        GoogleMap.OnInfoWindowCloseListener,
        NavigationView.OnNavigationItemSelectedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * Maps constants
     */
    public final String TAG = MainActivity.class.getName();
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult acts only on
     * results that carry this value.
     */
    public final int LOCATION_PERMISSION_REQUEST_CODE = 101;
    /**
     * Both intervals are 2000 ms, so updates are asked for every two seconds and never delivered
     * faster than that.
     */
    public final long UPDATE_INTERVAL_MS = 2000;  /* 2 secs */
    public final long FASTEST_INTERVAL_MS = 2000; /* 2 sec */

    /**
     * Maps variables
     */
    public LocationRequest mLocationRequest;
    /**
     * Last fix returned by the fused provider. It stays null until onConnected or
     * onRequestPermissionsResult gets one, and that null is what triggers the extra
     * startLocationUpdates call and the toast.
     */
    public Location mLastLocation;
    /**
     * Immutable one-entry map from a label to fixed coordinates; singletonMap rejects put, so more
     * entries would need a different map type.
     */
    public final Map<String, LatLng> mHomeLocations = Collections.singletonMap("MYHOME", new LatLng(-23.6525291, -46.6474684));
    // Never built in this activity, so it stays null
    private GoogleApiClient mGoogleApiClient;

    /**
     * Card variables
     */
    private final String mAtivacao = "";
    /**
     * Value decoded from the scanned barcode and passed on as device_name. It is reset to empty in
     * onCreate, and again when the scanner reports success without data.
     */
    public String mDeviceName;
    /**
     * Last TECH_DISCOVERED intent handled in onCreate; it is compared with equals so the same
     * intent is not forwarded twice.
     */
    public Intent mOldIntent;
    /** The pending intent tags are dispatched through while this screen is resumed; null when NFC is off or missing. */
    public PendingIntent nfcIntent;


    /**
     * Sets up the drawer, NFC dispatch and tag forwarding, then always launches the barcode
     * scanner with request code 1. The acao extra only decides which ativacao value the scanner
     * receives.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // The launch intent is captured before the NFC setup and restored with setIntent below.
        final Intent intent = getIntent();

        if ((Common.nfcAdapter != null) && Common.nfcAdapter.isEnabled()) {
            // SINGLE_TOP sends tag intents to this instance through onNewIntent instead of
            // stacking a new copy. FLAG_MUTABLE lets NFC add the tag, needed on Android 12 and
            // later. FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent.
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // Kept so onResume and onPause can turn dispatch on and off. It stays null when NFC is
            // absent or disabled, and both methods then skip the adapter.
            nfcIntent = pendingIntent;
            try {
                // A null filter array with this tech list means only tags exposing NfcA are
                // dispatched here. The call throws IllegalStateException if the activity is not in
                // the foreground. That case is only logged; onResume enables dispatch.
                Common.nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, new String[][]{new String[]{NfcA.class.getName()}});
            } catch (IllegalStateException ex) {
                Log.d("Common", "Error: Could not enable the NFC foregrounddispatch system. The activity was not in foreground.");
            }
        }

        final Tag tag = Common.currentTag;

        //check to see if launched by scanning a tag
        setIntent(intent);
        if ((getIntent() != null)) {
            final String action = getIntent().getAction();
            // Only a tag discovery intent that differs from mOldIntent is forwarded, so a repeated
            // check of the same intent does nothing.
            if ((action != null) && action.equals(NfcAdapter.ACTION_TECH_DISCOVERED) && !getIntent().equals(mOldIntent)) {
                mOldIntent = getIntent();

                // Reuses the onNewIntent path, so tags present at launch and tags arriving while
                // the screen is open both reach NFC_activity.
                onNewIntent(getIntent());
            }
        }
        mDeviceName = "";

        // Example: an intent with acao=recarga starts the scanner with ativacao=app_externa; any
        // other or missing value sends mAtivacao instead.
        if ("recarga".equals(getIntent().getStringExtra("acao"))) {
            final Intent Celulares = new Intent(getApplicationContext(), BarcodeCaptureActivity.class);
            Celulares.putExtra("ativacao", "app_externa");
            // Request code 1 is the value onActivityResult matches to read the barcode.
            startActivityForResult(Celulares, 1);
        } else {
            final Intent Celulares = new Intent(getApplicationContext(), BarcodeCaptureActivity.class);
            Celulares.putExtra("ativacao", mAtivacao);
            startActivityForResult(Celulares, 1);
        }
    }

    /** Foreground dispatch needs a resumed activity, so it is enabled here and disabled in onPause. */
    @Override
    public final void onResume() {
        super.onResume();
        // Checks nfcIntent rather than the adapter, because nfcIntent is set only when the adapter
        // existed and was enabled at creation.
        if (nfcIntent != null) {
            Common.nfcAdapter.enableForegroundDispatch(this, nfcIntent, null, new String[][]{new String[]{NfcA.class.getName()}});
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Mirrors onResume: dispatch enabled there has to be released before the activity leaves
        // the foreground.
        if (nfcIntent != null) {
            Common.nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /** A tag held to this screen goes on to NFC_activity, the screen the manifest routes tags to. */
    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            // new Intent(intent) copies the action and the extras, including the tag, and setClass
            // retargets the copy so NFC_activity reads the same data.
            startActivity(new Intent(intent).setClass(this, NFC_activity.class));
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the scanner started in onCreate uses code 1; any other code goes to the superclass.
        if (requestCode == 1) {
            // The scanner's result code is compared with the Play services SUCCESS status rather
            // than an Activity result constant.
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    final Barcode barcode = data.getParcelableExtra("Barcode");
                    // A missing Barcode extra keeps the previous mDeviceName, which onCreate set
                    // to empty, so BluetoothLeActivity can receive an empty name.
                    if (barcode != null) {
                        mDeviceName = barcode.displayValue;
                    }
                    final Intent intent = new Intent(this, BluetoothLeActivity.class);
                    intent.putExtra("device_name", mDeviceName);
                    startActivity(intent);
                    // Finishing after the handoff means pressing back in BluetoothLeActivity does
                    // not return here.
                    finish();
                } else {
                    // On SUCCESS with no data, nothing starts and this screen stays open with an
                    // empty name.
                    mDeviceName = "";
                }
            } else {
                // Non-success codes are logged through getStatusCodeString, using the
                // barcode_error_format string resource as the template.
                Log.e("MainActivity", String.format(getString(R.string.barcode_error_format), CommonStatusCodes.getStatusCodeString(resultCode)));
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onMarkerClick(final Marker marker) {
        // Markers have a z-index that is settable and gettable.
        marker.setZIndex(marker.getZIndex() + 1.0f);
        // Returning false lets the map also run its default click handling after the z-index bump,
        // for example from 0.0 to 1.0.
        return false;
    }

    @Override
    public final void onMarkerDragStart(final Marker marker) {
    }

    @Override
    public final void onMarkerDrag(final Marker marker) {
    }

    @Override
    public final void onMarkerDragEnd(final Marker marker) {
    }

    @Override
    public final void onConnected(final Bundle bundle) {

        // Permission is requested only when neither fine nor coarse location is granted. Holding
        // either one is enough to continue, which matches the either-one check in
        // startLocationUpdates.
        if ((PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            startLocationUpdates();
            // getLastLocation returns null when no fix is cached. In that case a second
            // startLocationUpdates call rebuilds the request and registers again.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (mLastLocation == null) {
                startLocationUpdates();
            }
            if (mLastLocation == null) {
                Toast.makeText(this, "Location not Detected", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onConnectionSuspended(final int i) {
        Log.i(TAG, "Connection Suspended");
        // Asks the client to reconnect; onConnected runs again if that succeeds.
        mGoogleApiClient.connect();
    }

    @Override
    public final void onConnectionFailed(final ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed. Error: " + connectionResult.getErrorCode());
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, which is fine location because of the order the
            // permissions are listed in onConnected.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission has been granted by user");
                startLocationUpdates();
                // Here both permissions must be granted before the last location is read, which is
                // stricter than the either-one rule used in onConnected.
                if ((PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                }
                if (mLastLocation == null) {
                    startLocationUpdates();
                }
                if (mLastLocation == null) {
                    Toast.makeText(this, "Location not Detected", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.i(TAG, "Permission has been denied by user");
            }
        }
    }

    @Override
    public final void onLocationChanged(final Location location) {
        Location mCurrentLocation = location;
        final String msg = Double.toString(mCurrentLocation.getLatitude()) + "," + Double.toString(mCurrentLocation.getLongitude());
        String lat = String.valueOf(mCurrentLocation.getLatitude());
        String lon = String.valueOf(mCurrentLocation.getLongitude());
        LatLng latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
    }

    /**
     * Each call builds a new high-accuracy request at the two-second rates and replaces
     * mLocationRequest. It registers this activity as the listener only when either permission is
     * held; with neither, it just builds the request.
     */
    public final void startLocationUpdates() {
        // Create the location request
        mLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(UPDATE_INTERVAL_MS).setFastestInterval(FASTEST_INTERVAL_MS);
        if ((PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Request location updates
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            Log.d("reque", "--->>>>");
        }
    }

    /**
     * Empty override without a super call, so the back key leaves this screen open.
     */
    @Override
    public final void onBackPressed() {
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
        // Up navigation finishes this screen instead of moving to a parent activity.
        finish();
        return true;
    }

    /**
     * Create menu options for the main view
     */
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.popup_menu_action, menu);
        // setOptionalIconsVisible exists only on the AppCompat MenuBuilder implementation, so any
        // other Menu type is left as inflated.
        if ((menu instanceof MenuBuilder)) {
            final MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        return true;
    }


    /**
     * Function to redirect to each of the items of the navigation view
     */
    @Override
    public final boolean onNavigationItemSelected(final MenuItem item) {
        // Each drawer id opens one screen. Unknown ids do nothing, but true is still returned, so
        // the item is treated as selected.
        final int id = item.getItemId();
        if (id == R.id.nav_historico) {
            startActivity(new Intent(this, ConsultaPedidosActivity.class));
        } else if (id == R.id.nav_recarga_spt) {
            // CartoesActivity receives an empty card number, an empty operator and a false student
            // flag.
            final Intent Cartoes = new Intent(this, CartoesActivity.class);
            Cartoes.putExtra("numeroCartaoLeitora", "");
            Cartoes.putExtra("operadoraCartaoLeitora", "");
            Cartoes.putExtra("flgEstudanteCartaoLeitora", false);
            startActivity(Cartoes);
        } else if (id == R.id.nav_slideshow) {
            final Intent Celulares = new Intent(this, CelularesActivity.class);
            Celulares.putExtra("ativacao", mAtivacao);
            startActivity(Celulares);
        } else if (id == R.id.nav_manage) {
            final Intent Produtos = new Intent(this, ProdutosActivity.class);
            Produtos.putExtra("ativacao", mAtivacao);
            startActivity(Produtos);
        } else if (id == R.id.nav_info_termos) {
            startActivity(new Intent(this, PoliticaPrivacidadeActivity.class));
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.exit) {
            // get preference manager
            final SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
            // Sets userId and userName to empty strings before the login SDK logout; apply writes
            // them asynchronously.
            preferencias.edit().putString("userId", "").apply();
            preferencias.edit().putString("userName", "").apply();

            // Exclui o token local
            LoginManager.getInstance().logOut();

            // Replaces this activity's intent with a HOME intent and starts it, so the launcher is
            // shown before finishAffinity and System.exit end the task and the process.
            setIntent(new Intent(Intent.ACTION_MAIN));
            getIntent().addCategory(Intent.CATEGORY_HOME);
            getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(getIntent());


            // Close activity
            finishAffinity();

            // Quit the application
            System.exit(0);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onInfoWindowClick(final Marker marker) {
        // Each of the three info-window callbacks only shows a short toast.
        Toast.makeText(this, "Click Info Window", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onInfoWindowClose(final Marker marker) {
        Toast.makeText(this, "Close Info Window", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onInfoWindowLongClick(final Marker marker) {
        Toast.makeText(this, "Info Window long click", Toast.LENGTH_SHORT).show();
    }

}
