package com.didi.speech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    /** The uid is made once; its device part is kept in the system settings beyond the SDK's own. */
    @Test
    public void theUidIsMadeOnceAndItsDevicePartOutlivesTheSdkSettings() {
        Context context = RuntimeEnvironment.getApplication();
        String uid = DeviceID.getUid(context);

        assertTrue(uid, uid.matches("[0-9A-F]{32}\\|0"));
        assertEquals(uid, DeviceID.getUid(context));
        context.getSharedPreferences("didi_speech_setting", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(uid, DeviceID.getUid(context));
    }
}
