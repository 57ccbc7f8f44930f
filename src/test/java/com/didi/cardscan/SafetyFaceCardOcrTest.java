package com.didi.cardscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.fragment.app.FragmentActivity;

import com.didi.aoe.ocr.BankcardInfo;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.cardscan.permission.CardScanPermissionHelper;
import com.didi.cardscan.view.CardOcrScanActivity;
import com.didi.payment.creditcard.china.ocr.ScanHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The bank card scan: payment's scan helper opens the scan page, whose read number the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class SafetyFaceCardOcrTest {

    private final List<CardScanResult> results = new ArrayList<>();

    private CardOcrScanActivity openScanPage(boolean cameraAllowed) {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        if (cameraAllowed) {
            Shadows.shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Camera.CameraInfo back = new Camera.CameraInfo();
            back.orientation = 90;
            ShadowCamera.addCameraInfo(0, back);
        } else {
            Shadows.shadowOf(host.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
        ScanHelper.startScan(host, "添加银行卡", results::add);
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CardOcrScanActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CardOcrScanActivity.class, opened).setup().get();
    }

    private static void read(CardOcrScanActivity page, String number) {
        BankcardInfo info = new BankcardInfo();
        info.setState(BankcardScanner.STATE_SUCCESS);
        info.setCardNumber(number);
        page.onBankcardRecognized(info);
        ShadowLooper.idleMainLooper();
    }

    private static void click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aReadNumberConfirmedEndsTheScanWithIt() {
        CardOcrScanActivity page = openScanPage(true);
        read(page, "6222 0202 0011 2233");
        click(R.id.dialog_scan_result_confirm);

        assertEquals(1, results.size());
        assertEquals(DidiCardScanner.RESULT_OK, results.get(0).resultCode);
        assertEquals("6222020200112233", results.get(0).cardNumber);
        assertTrue(page.isFinishing());
    }

    @Test
    public void closingTheReadNumberScansOnAndTheUserLeavesOnce() {
        CardOcrScanActivity page = openScanPage(true);
        read(page, "6222020200112233");
        click(R.id.dialog_scan_result_close);
        assertTrue(results.isEmpty());

        BankcardInfo timedOut = new BankcardInfo();
        timedOut.setState(BankcardScanner.STATE_TIMEOUT);
        page.onBankcardRecognized(timedOut);
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());

        page.onBackPressed();
        page.onBackPressed();
        assertEquals(1, results.size());
        assertEquals(DidiCardScanner.RESULT_LEFT, results.get(0).resultCode);
        assertNull(results.get(0).cardNumber);
    }

    @Test
    public void aRefusedCameraEndsTheScanAsNotPossible() {
        CardOcrScanActivity page = openScanPage(false);
        page.getSupportFragmentManager().findFragmentByTag(CardScanPermissionHelper.FRAGMENT_TAG)
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                        new int[]{PackageManager.PERMISSION_DENIED});
        click(R.id.dialog_permission_error_cancel);

        assertEquals(1, results.size());
        assertEquals(DidiCardScanner.RESULT_NOT_SUPPORTED, results.get(0).resultCode);
        assertTrue(page.isFinishing());
    }
}
