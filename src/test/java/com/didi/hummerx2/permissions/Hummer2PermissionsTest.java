package com.didi.hummerx2.permissions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import com.didi.hummerx2.permissions.core.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Hummer2PermissionsTest {

    /** Script's permission check asks each tag's service, found through ServiceLoader, and is granted only if all are. */
    @Test
    public void checkAnswersPerTagThroughTheServices() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Object> results = new ArrayList<>();

        Permission.checkPermissions(app, "tag_permission_gps_fine", results::add, results::add);
        Permission.checkPermissions(app, new ArrayList<>(List.of("tag_permission_gps_fine", "tag_permission_read_contacts")),
                results::add, results::add);

        Map<?, ?> fine = (Map<?, ?>) results.get(0);
        assertEquals(1, fine.get("status"));
        assertEquals(1, ((Map<?, ?>) ((Map<?, ?>) fine.get("data")).get("tag_permission_gps_fine")).get(Permission.GRANT_KEY));
        Map<?, ?> both = (Map<?, ?>) results.get(1);
        assertEquals(0, both.get("status"));
        assertEquals(0, ((Map<?, ?>) ((Map<?, ?>) both.get("data")).get("tag_permission_read_contacts")).get(Permission.GRANT_KEY));
    }

    /** A request for a tag that no service answers fails with the no-service code instead of leaving the script waiting. */
    @Test
    public void requestForATagWithoutAServiceFails() {
        List<Object> results = new ArrayList<>();

        Permission.requestPermissions(RuntimeEnvironment.getApplication(), "tag_permission_none", results::add, results::add);

        assertEquals(1, results.size());
        assertEquals(1100100, ((Map<?, ?>) results.get(0)).get("errno"));
    }

    /** A request for a denied tag asks the system from the page's activity and reports the user's answer. */
    @Test
    public void requestAsksTheSystemAndReportsTheAnswer() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<Object> results = new ArrayList<>();

        Permission.requestPermissions(activity, "tag_permission_read_contacts", results::add, results::add);
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        shadowOf((Application) activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(1, results.size());
        assertEquals(1, ((Map<?, ?>) results.get(0)).get("status"));
    }
}
