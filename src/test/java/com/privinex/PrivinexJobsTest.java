package com.privinex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.privinex.dg.gdlibrary.manager.PaCallback;
import com.privinex.dg.gdlibrary.manager.PaError;
import com.privinex.dg.gdlibrary.manager.PaHelper;
import com.privinex.dg.gdlibrary.manager.Parameter;
import com.privinex.dg.gdlibrary.utils.SpUtils;
import com.privinex.ui.PajfVideoHelper;
import com.privinex.ui.R;
import com.privinex.ui.utils.PermissionsUtil;
import com.privinex.ui.video.VideoActivity;

import imip.com.csd.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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

    @Test
    public void theAlarmLogsItsImAccountInThroughTheVideoSdkAndChecksACallFirst() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> failures = new ArrayList<>();
        PaCallback callback = new PaCallback() {
            @Override public void onInitSucceed() { failures.add(-1); }
            @Override public void onInitFailed(PaError error) { failures.add((Integer) ReflectionHelpers.getField(error, "code")); }
        };
        Parameter parameter = new Parameter();
        parameter.setPhone("13800000000");
        parameter.setChannel("ab");

        // The account goes to the video SDK with its transfer id; the stand-in server refuses it.
        PaHelper.getInstance().initCall(app, "13800000000", parameter, callback);
        assertEquals("YOUR_IM_SERVICE_ID", PreferencesUtil.getToUserName(app));
        assertEquals("[2]", failures.toString());

        // A call needs the whole location before any request, then an IM login.
        PaHelper.getInstance().startCallByCity(app, parameter, callback);
        parameter.setProvince("广东省");
        parameter.setCity("广州市");
        parameter.setAddress("天河路1号");
        parameter.setStreet("23.13");
        parameter.setDistrict("113.32");
        PaHelper.getInstance().startCallByCity(app, parameter, callback);
        assertEquals("[2, 3, 4]", failures.toString());
        assertEquals("", SpUtils.getPhone(app));
    }

    @Test
    public void theVideoAlarmQueuesForThePoliceAndEndsWhenTheCallCantStart() {
        Application app = RuntimeEnvironment.getApplication();
        PajfVideoHelper.getInstance().attachApplication(app);
        PajfVideoHelper.getInstance().startVideoActivity("route-1", "{\"videoSessionUUID\":\"u1\"}", "广州110", 60);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("route-1", PreferencesUtil.getQueueType(app));

        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity page = controller.get();
        page.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("广州110", ((TextView) page.findViewById(R.id.gd_video_waiting_title_desc_tv)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The video call could not be started.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        controller.destroy();
    }
}
