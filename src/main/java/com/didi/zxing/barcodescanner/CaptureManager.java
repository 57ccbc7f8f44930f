package com.didi.zxing.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Drives a scan screen's barcode view through the screen's life: opens the camera on resume once
 * the camera permission is granted (asking for it once, with the request code the screens
 * check), closes it on pause, and keeps the callback that scan results go to: each resume decodes
 * until one code is read.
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

    // Hands a result to the callback set at that time, which may be set after the camera opened.
    private final BarcodeCallback resultForwarder = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (barcodeCallback != null) {
                barcodeCallback.barcodeResult(result);
            }
        }

        @Override
        public void possibleResultPoints(java.util.List<com.didi.dqr.ResultPoint> resultPoints) {
            if (barcodeCallback != null) {
                barcodeCallback.possibleResultPoints(resultPoints);
            }
        }
    };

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
            decode();
        } else if (!askedPermission) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            askedPermission = true;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && !destroyed) {
            decode();
        }
    }

    private void decode() {
        barcodeView.getBarcodeView().startSingleDecode(resultForwarder);
        barcodeView.resume();
    }

    public void onPause() {
        barcodeView.pause();
    }

    public void onDestroy() {
        destroyed = true;
        barcodeView.pause();
    }
}
