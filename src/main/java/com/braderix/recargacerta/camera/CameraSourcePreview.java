/*
 * Hosts a SurfaceView that fills the view and starts cameraSource on its holder only once two
 * things hold: a start has been requested and the surface exists. Whichever of the two happens
 * second triggers the start. The surface callbacks keep surfaceAvailable in step, and
 * startRequested is cleared after a successful start so that it fires only once.
 */
package com.braderix.recargacerta.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * The camera preview: a surface filling this view, on which the camera source starts once a start
 * was requested and the surface is ready.
 */
public final class CameraSourcePreview extends ViewGroup implements SurfaceHolder.Callback {
    public final SurfaceView surfaceView;
    public CameraSource cameraSource;
    public boolean startRequested;
    public boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    /**
     * Callers must set cameraSource and startRequested first. If the surface is not created yet,
     * this does nothing and surfaceCreated retries. If start throws an IOException, startRequested
     * stays true.
     */
    public void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            startRequested = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        surfaceView.layout(0, 0, right - left, bottom - top);
    }
}
