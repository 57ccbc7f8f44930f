package com.didi.zxing.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.module.qrcode.QRScannerActivity;
import com.didi.dqr.Result;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** The QR scan: a code in the camera's preview frame is decoded and reaches the scan page. */
@RunWith(RobolectricTestRunner.class)
public class SafetyFaceQrScanTest {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /** An NV21 preview frame showing the code, black on white, in its middle. */
    private static SourceData frame(String text, BarcodeFormat format, int codeWidth) throws Exception {
        BitMatrix code = new MultiFormatWriter().encode(text, format, codeWidth, 200);
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        int left = (WIDTH - code.getWidth()) / 2;
        int top = (HEIGHT - code.getHeight()) / 2;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                boolean dark = x >= left && y >= top && x < left + code.getWidth()
                        && y < top + code.getHeight() && code.get(x - left, y - top);
                nv21[y * WIDTH + x] = dark ? 0 : (byte) 255;
            }
        }
        return new SourceData(nv21, WIDTH, HEIGHT, android.graphics.ImageFormat.NV21, 90);
    }

    @Test
    public void aQrCodeInThePreviewIsReadAndGoesBackToTheCaller() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRScannerActivity.class)
                .putExtra(QRScannerActivity.ARG_FOR_RESULT, true);
        ActivityController<QRScannerActivity> controller = Robolectric.buildActivity(QRScannerActivity.class, intent);
        QRScannerActivity page = controller.setup().get();
        BarcodeView view = ((DecoratedBarcodeView) page.findViewById(R.id.bv_scanner_container)).getBarcodeView();
        view.surfaceCallback.surfaceCreated(view.surfaceView.getHolder());
        ShadowLooper.idleMainLooper();

        Camera camera = view.getCameraInstance().getCameraManager().getCamera();
        Shadows.shadowOf(camera).invokePreviewCallback(frame("https://d.example/bind?chcode=7", BarcodeFormat.QR_CODE, 200).data);
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("https://d.example/bind?chcode=7",
                Shadows.shadowOf(page).getResultIntent().getStringExtra(QRScannerActivity.KEY_RESULT));
        // A single scan stops decoding after its result.
        assertNull(view.decodeThread);
    }

    @Test
    public void formatsNamedByTextAreReadAndUnknownNamesMeanQrCodes() throws Exception {
        BarcodeView view = new BarcodeView(RuntimeEnvironment.getApplication());
        SourceData qr = frame("QR-42", BarcodeFormat.QR_CODE, 200);
        SourceData code128 = frame("C128-42", BarcodeFormat.CODE_128, 400);

        view.setDecodeFormats("code_128");
        assertEquals("C128-42", view.createDecoder().decode(code128.createSource()).getText());
        assertNull(view.createDecoder().decode(qr.createSource()));

        view.setDecodeFormats("no such format");
        Result read = view.createDecoder().decode(qr.createSource());
        assertEquals("QR-42", read.getText());
        assertEquals(com.didi.dqr.BarcodeFormat.QR_CODE, read.getBarcodeFormat());
    }
}
