package com.didi.loc.btclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.didi.loc.btclient.btinfo.CacheUtils;
import com.didi.loc.btclient.btinfo.RecoderInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice recorder client: what it keeps of the bound recorder between runs. */
@RunWith(RobolectricTestRunner.class)
public class BtClientTest {

    @Test
    public void recorderInfoIsCachedWithItsDeviceIdScrambled() {
        Context context = RuntimeEnvironment.getApplication();
        RecoderInfoResponse.RemoteBLEInfo info = new RecoderInfoResponse.RemoteBLEInfo();
        info.deviceId = "SN12345678";
        info.sign = "sign";
        info.status = 1;
        CacheUtils.saveRecorderInfo(context, info);

        String stored = context.getSharedPreferences(CacheUtils.PREF_NAME, Context.MODE_PRIVATE)
                .getString(CacheUtils.SN_KEY, "");
        assertNotEquals("SN12345678", stored);
        RecoderInfoResponse.RemoteBLEInfo cached = CacheUtils.getRemoteBleInfo(context);
        assertEquals("SN12345678", cached.deviceId);
        assertEquals("sign", cached.sign);
        assertEquals(1, cached.status);
        assertTrue(cached.cacheTime > 0);
    }
}
