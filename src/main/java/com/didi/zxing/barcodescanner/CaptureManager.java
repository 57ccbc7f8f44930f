package com.didi.zxing.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Drives a scan screen's barcode view through the screen's life: opens the camera on resume once
 * the camera permission is granted (asking for it once, with the request code the screens
 * check), closes it on pause, and keeps the callback that scan results go to.
 */
public class CaptureManager {

    private static final int CAMERA_PERMISSION_REQUEST = 250;

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private BarcodeCallback barcodeCallback;
    private boolean askedPermission = false;
    private boolean destroyed = false;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void setBarcodeCallback(BarcodeCallback callback) {
        this.barcodeCallback = callback;
    }

    public void addStateListener(CameraPreview.StateListener listener) {
        barcodeView.getBarcodeView().addStateListener(listener);
    }

    public void onResume() {
        if (destroyed) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else if (!askedPermission) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            askedPermission = true;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && !destroyed) {
            barcodeView.resume();
        }
    }

    public void onPause() {
        barcodeView.pause();
    }

    public void onDestroy() {
        destroyed = true;
        barcodeView.pause();
    }
}
