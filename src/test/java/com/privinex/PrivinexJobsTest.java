package com.privinex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.privinex.ui.utils.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The police video call's permission request, as the call page makes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivinexJobsTest {

    @Test
    public void theCallAsksForItsPermissionsAndSendsAnEarlierRefusalToSettings() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> told = new ArrayList<>();
        PermissionsUtil.PermissionResult result = new PermissionsUtil.PermissionResult() {
            @Override public void onPermissionGranted() { told.add("granted"); }
            @Override public void onPermissionDenied() { told.add("denied"); }
        };

        PermissionsUtil.requestPermissions(page, 7, result);
        assertEquals(7, shadowOf(page).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[2]);

        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionsUtil.requestPermissions(page, 8, result);
        assertEquals("Camera access is off. Turn it on in Settings to make the video call.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new Object[] {"denied"}, told.toArray());
    }
}
