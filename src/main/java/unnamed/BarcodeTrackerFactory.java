/*
 * activity must be set before detection starts and must implement CaptureFinisher, or the cast in
 * onNewItem fails with a ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Gives each barcode the detector finds a tracker; the first one seen becomes the capture's result
 * (extra "Barcode", code SUCCESS) and closes the capture screen.
 */
public final class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    public Activity activity;

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new Tracker<Barcode>() {
            @Override
            public void onNewItem(int id, Barcode item) {
                Intent data = new Intent();
                data.putExtra("Barcode", item);
                // The result is set before finishing so that it is delivered to the caller when
                // the capture screen closes.
                activity.setResult(CommonStatusCodes.SUCCESS, data);
                ((CaptureFinisher) activity).finishCapture();
            }
        };
    }
}
