/*
 * Scans barcodes with the device camera on a screen titled "Conectar terminal". onCreate either
 * builds the camera pipeline at once or asks for camera permission, and onRequestPermissionsResult
 * then builds it. startCamera connects a barcode detector to a tracker factory that holds this
 * activity, and wraps the detector in a camera source. onResume hands that source to the preview
 * view to start, onPause stops it and onDestroy releases it. finishCapture, which back presses
 * also call, ends either this screen alone or the whole run of activities sharing its affinity.
 */
package com.braderix.recargacerta.barcode;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.camera.CameraSourcePreview;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import unnamed.BarcodeTrackerFactory;
import unnamed.CaptureFinisher;
import androidx.core.content.ContextCompat;
import com.google.android.gms.vision.CameraSource;
import unnamed.LayoutIds;
import unnamed.PermissionDialogListener;
import androidx.core.app.ActivityCompat;
import unnamed.RationaleChecker;
import unnamed.ResourceStringsRes;
import unnamed.SdkChecks;
import unnamed.ViewIds;

public final class BarcodeCaptureActivity extends AppCompatActivity implements CaptureFinisher {
    /**
     * Looked up in onCreate before any camera work. onPause and onDestroy reach the camera source
     * through this view, not through the cameraSource field.
     */
    public CameraSourcePreview preview;
    /**
     * Stays null until camera permission is granted and startCamera runs. onResume skips starting
     * while it is null, and resets it to null if starting fails.
     */
    public CameraSource cameraSource;
    /** Gives the barcodes the detector finds their trackers; the first one found is the result. */
    public BarcodeTrackerFactory barcodeFactory;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.barcode_capture);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Conectar terminal");

        this.preview = (CameraSourcePreview)this.findViewById(ViewIds.preview);
        // If permission is already granted, the pipeline is built here; otherwise startCamera
        // waits for the permission callback.
        int rc = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            this.startCamera();
        } else {
            Log.w("Barcode-reader", "Camera permission is not granted. Requesting permission");
            final String[] permissions = new String[]{Manifest.permission.CAMERA};
            // Request directly unless a rationale should be shown first
            if (!SdkChecks.isAtLeastT() && TextUtils.equals("android.permission.POST_NOTIFICATIONS", Manifest.permission.CAMERA)
                    || !RationaleChecker.shouldShowRationale(this, Manifest.permission.CAMERA)) {
                // Request code 2 is the one onRequestPermissionsResult accepts; a result with any
                // other code goes to the superclass.
                ActivityCompat.requestPermissions(this, permissions, 2);
            } else {
                // The rationale first, then the same request.
                Toast.makeText(this, ResourceStringsRes.no_camera_permission, Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, permissions, 2);
            }
        }
    }

    public final void startCamera() {
        Context context = this.getApplicationContext();
        // The detector decodes only the formats in this mask. Its processor passes each detected
        // barcode to a tracker made by barcodeFactory.
        BarcodeDetector barcodeDetector = (new BarcodeDetector.Builder(context)).setBarcodeFormats(256).build();
        barcodeFactory = new BarcodeTrackerFactory();
        // The factory gets a reference to this activity before the detector starts feeding it.
        barcodeFactory.activity = this;
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());
        // A detector that is not operational is only logged, and the camera source is still built.
        // registerReceiver with a null receiver returns the sticky low-storage broadcast if one
        // exists, which adds a toast.
        if (!barcodeDetector.isOperational()) {
            Log.w("Barcode-reader", "Detector dependencies are not yet available.");
            if (this.registerReceiver(null, new IntentFilter("android.intent.action.DEVICE_STORAGE_LOW")) != null) {
                Toast.makeText(this, ResourceStringsRes.low_storage_error, Toast.LENGTH_LONG).show();
                Log.w("Barcode-reader", this.getString(ResourceStringsRes.low_storage_error));
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Context appContext = this.getApplicationContext();
        CameraSource.Builder result = new CameraSource.Builder(appContext, barcodeDetector);
        if (appContext == null) {
            throw new IllegalArgumentException("No context supplied.");
        }
        result.setFacing(0);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The screen's pixel size becomes the requested preview size. Each side must be 1 to
        // 1000000, so 1080x2340 passes and 0x2340 throws.
        if (width <= 0 || width > 1000000 || height <= 0 || height > 1000000) {
            throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
        }
        result.setRequestedPreviewSize(width, height);
        result.setRequestedFps(24.0F);
        result.setFocusMode("continuous-picture");
        this.cameraSource = result.build();
    }

    @Override
    public final void onResume() {
        super.onResume();
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(this.getApplicationContext());
        // Any result other than 0 shows the Play services error dialog with request code 9001. The
        // camera start below is still attempted.
        if (code != 0) {
            //noinspection deprecation
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }

        CameraSource source = this.cameraSource;
        if (source != null) {
            try {
                CameraSourcePreview cameraPreview = this.preview;
                cameraPreview.cameraSource = source;
                cameraPreview.startRequested = true;
                // If startIfReady throws an IOException, the source is released and the field
                // cleared, so later resumes skip starting.
                cameraPreview.startIfReady();
            } catch (IOException e) {
                Log.e("Barcode-reader", "Unable to start camera source.", e);
                this.cameraSource.release();
                this.cameraSource = null;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        CameraSourcePreview cameraPreview = this.preview;
        if (cameraPreview != null) {
            CameraSource source = cameraPreview.cameraSource;
            if (source != null) {
                // This only stops the source; it is kept so onResume can start it again.
                source.stop();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CameraSourcePreview cameraPreview = this.preview;
        if (cameraPreview != null) {
            CameraSource source = cameraPreview.cameraSource;
            if (source != null) {
                // Releasing the source and clearing the preview's reference makes a second pass
                // here do nothing.
                source.release();
                cameraPreview.cameraSource = null;
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int result;
        if (requestCode != 2) {
            Log.d("Barcode-reader", "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array, as on a cancelled request, falls through to the denial path. A
        // first result of 0 equals PackageManager.PERMISSION_GRANTED.
        if (grantResults.length != 0) {
            result = grantResults[0];
            if (result == 0) {
                Log.d("Barcode-reader", "Camera permission granted - initialize the camera source");
                this.startCamera();
                return;
            }
        }

        // When there are no results, the log shows "(empty)" instead of reading grantResults[0].
        Log.e("Barcode-reader", "Permission not granted: results len = " + grantResults.length + " Result code = " + (grantResults.length > 0 ? (result = grantResults[0]) : "(empty)"));
        final PermissionDialogListener listener = new PermissionDialogListener(this, 0);
        new AlertDialog.Builder(this)
                .setTitle("Multitracker sample")
                .setMessage(ResourceStringsRes.no_camera_permission)
                .setPositiveButton(ResourceStringsRes.ok, listener)
                .show();
    }

    @Override
    public final boolean finishCapture() {
        String ativacaoPara = this.getIntent().getStringExtra("ativacao");
        // The match ignores case, so "APP_EXTERNA" also calls finishAffinity, which ends this
        // activity and those below it with the same affinity. Any other value ends only this
        // screen, and either way the method returns true.
        if (ativacaoPara.equalsIgnoreCase("app_externa")) {
            finishAffinity();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Back goes through finishCapture, so it closes the same activities a capture does.
        finishCapture();
    }

}
