package com.didi.zxing.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/** The capture manager opening and closing the scanner's preview with the screen's life. */
@RunWith(RobolectricTestRunner.class)
public class CaptureManagerTest {

    private static CameraPreview.StateListener recorder(final List<String> events) {
        return new CameraPreview.StateListener() {
            @Override public void previewSized() { events.add("sized"); }
            @Override public void previewStarted() { events.add("started"); }
            @Override public void previewStopped() { events.add("stopped"); }
            @Override public void cameraError(Exception error) { events.add("error"); }
            @Override public void cameraClosed() { events.add("closed"); }
        };
    }

    // The camera and the preview's surface, as a phone gives them.
    private static DecoratedBarcodeView scanner(Activity activity) {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        DecoratedBarcodeView view = new DecoratedBarcodeView(activity);
        view.getBarcodeView().surfaceCallback.surfaceCreated(view.getBarcodeView().surfaceView.getHolder());
        return view;
    }

    @Test
    public void previewFollowsResumePauseAndStaysClosedAfterDestroy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DecoratedBarcodeView view = scanner(activity);
        CaptureManager manager = new CaptureManager(activity, view);
        List<String> events = new ArrayList<>();
        manager.addStateListener(recorder(events));

        manager.onResume();
        assertTrue(view.getBarcodeView().isPreviewActive());
        manager.onPause();
        manager.onDestroy();
        manager.onResume();

        assertFalse(view.getBarcodeView().isPreviewActive());
        assertEquals("[sized, started, stopped, closed]", events.toString());
    }

    @Test
    public void withoutPermissionAsksOnceAndOpensWhenGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DecoratedBarcodeView view = scanner(activity);
        CaptureManager manager = new CaptureManager(activity, view);

        manager.onResume();
        assertFalse(view.getBarcodeView().isPreviewActive());
        assertEquals(250, Shadows.shadowOf(activity).getLastRequestedPermission().requestCode);

        manager.onRequestPermissionsResult(250, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(view.getBarcodeView().isPreviewActive());
        manager.onRequestPermissionsResult(250, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(view.getBarcodeView().isPreviewActive());
    }
}
