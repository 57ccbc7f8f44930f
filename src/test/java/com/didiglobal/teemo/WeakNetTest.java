package com.didiglobal.teemo;

import static org.junit.Assert.assertEquals;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeakNetTest {

    @Test
    public void slowRoundTripsMakeTheNetworkWeak() throws Exception {
        WeakNet.INSTANCE.init(RuntimeEnvironment.getApplication(), Dns.SYSTEM,
                "{\"open\":true,\"observer\":{\"httpRttThreshold\":500},\"detect\":{\"host\":\"\"}}");
        OkHttpClient client = new OkHttpClient();
        for (int i = 0; i < 3; i++) {
            Call call = client.newCall(new Request.Builder().url("http://localhost/" + i).build());
            WeakNet.INSTANCE.onCallStart(call);
            WeakNet.INSTANCE.onHttpRTT(call, 900);
        }

        Type type = Type.UNKNOWN;
        for (int i = 0; i < 100 && type == Type.UNKNOWN; i++) {
            Thread.sleep(20);
            type = WeakNet.INSTANCE.detectWeakNet().getType();
        }
        assertEquals(Type.WEAK, type);
    }
}
