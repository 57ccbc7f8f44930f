package com.mivalio.alvilix.driver.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.Result;
import com.didi.zxing.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older version's QR scanner page. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyScannerTest {

    private ActivityController<QRScannerActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aScanForAResultHandsTheTextBackAndClosesTheScanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRScannerActivity.class)
                .putExtra(QRScannerActivity.EXTRA_ARG_FOR_RESULT, true);
        controller = Robolectric.buildActivity(QRScannerActivity.class, intent);
        QRScannerActivity scanner = controller.setup().get();
        scanner.handleResult(new BarcodeResult(
                new Result("https://x/y?a=1", null, null, BarcodeFormat.QR_CODE), null, 0));

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://x/y?a=1",
                shadowOf(scanner).getResultIntent().getStringExtra(QRScannerActivity.EXTRA_RESULT));
        assertTrue(scanner.isFinishing());
    }
}
