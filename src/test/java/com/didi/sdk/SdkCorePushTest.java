package com.didi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import com.didi.sdk.messagecenter.util.TrackUtil;
import com.didi.sdk.push.PushNetReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkCorePushTest {

    /** The manifest declares the push net receiver, so DJApplication can switch it off by name. */
    @Test
    public void pushNetReceiverIsDeclaredAndCanBeSwitchedOff() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()), 0);
        boolean found = false;
        for (ResolveInfo info : receivers) {
            found |= PushNetReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(found);

        ComponentName name = new ComponentName(app, PushNetReceiver.class.getName());
        pm.setComponentEnabledSetting(name,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(name));
    }

    /** A push body's payload gives the ids its arrival and click events report; a body that isn't JSON gives none. */
    @Test
    public void pushPayloadIdsAreReadFromTheBody() {
        String body = "{\"p_id\":\"m1\",\"req_id\":\"r2\",\"workflow_id\":\"w3\"}";
        TrackUtil.TrackInfoPayLoad payload = TrackUtil.getPayLoad(body);
        assertEquals("m1", payload.pid);
        assertEquals("r2", payload.reqId);
        assertEquals("w3", payload.workflowId);
        assertEquals("", payload.sceneId);
        assertEquals("m1", TrackUtil.getPID(body));
        assertEquals("", TrackUtil.getPID("not json"));
    }
}
