package com.didi.raven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.raven.model.RavenRequestExtInfo;
import com.didi.raven.net.RavenNetManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Raven tracker pooling an app's events with its common fields and uploading them. */
@RunWith(RobolectricTestRunner.class)
public class RavenSdkTest {

    private final List<List<Map<String, Object>>> batches = new ArrayList<>();
    private RavenNetManger saved;

    @Before
    public void setUp() {
        RavenSdk.init(RuntimeEnvironment.getApplication());
        saved = RavenSdk.getInstance().netManager;
        RavenSdk.getInstance().netManager = new RavenNetManger() {
            @Override
            public void init(Context context) {
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void reportEvent(String name, Map<String, Object> param) {
            }

            @Override
            public void deleteEvent(String eid) {
            }

            @Override
            public void uploadBatch(List<Map<String, Object>> events) {
                batches.add(events);
            }
        };
    }

    @After
    public void tearDown() {
        RavenSdk.getInstance().netManager = saved;
        RavenSdk.getInstance().poolConfig.setCount(5);
        RavenSdk.getInstance().poolConfig.setPostMax(20);
    }

    @Test
    public void eventsCarryTheAppsFieldsAndUploadAfterTheDelay() {
        RavenSdk raven = RavenSdk.getInstance();
        assertTrue(RavenSdk.isInit());
        raven.setConfig("1190", Map.of("p", "138", "uid", "7"));
        raven.setAttrs("1190", Map.of("city", "bj"));
        raven.trackEvent("1190", "cashier_pay_result", Map.of("code", 1));
        assertEquals("138", raven.getConfig("1190").get("p"));
        assertTrue(batches.isEmpty());

        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, batches.size());
        Map<String, Object> event = batches.get(0).get(0);
        assertEquals("event", event.get("type"));
        assertEquals("cashier_pay_result", event.get("name"));
        assertEquals("7", event.get("uid"));
        assertEquals(Map.of("city", "bj", "code", 1), event.get("attrs"));
    }

    @Test
    public void aPaymentErrorWithASubtypeIsFiledUnderThePaymentAppAndItsModule() {
        RavenSdk.getInstance().clearPool("<RAVEN_AID>");
        UPRavenUtil.trackErrorWithSubtype("cashier", "net", "pay_timeout");
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, batches.size());
        Map<String, Object> event = batches.get(0).get(0);
        assertEquals("<RAVEN_AID>", event.get("aid"));
        assertEquals("cashier", event.get("name"));
        assertEquals("net", event.get("msg"));
        assertEquals("pay_timeout", event.get("data"));
    }

    @Test
    public void aFullPoolUploadsAtOnceInBatchesAndACLearedPoolSendsNothing() {
        RavenSdk raven = RavenSdk.getInstance();
        raven.poolConfig.setCount(3);
        raven.poolConfig.setPostMax(2);
        // other test classes in this sandbox may have left events of the same app in its pool
        raven.clearPool("1193");
        raven.trackError("1193", "pay", new IOException("timeout"), null);
        raven.trackRequest("1193", "/pay/query", "r1", "req", "res", 100L, 350L, 0);
        raven.trackError("1193", "sdk method not found", "params", "oid=9");
        assertEquals(2, batches.size());
        assertEquals(2, batches.get(0).size());
        assertEquals(1, batches.get(1).size());
        assertEquals("java.io.IOException: timeout", batches.get(0).get(0).get("msg"));
        assertTrue(batches.get(0).get(1).get("ext") instanceof RavenRequestExtInfo);
        assertEquals("oid=9", batches.get(1).get(0).get("data"));

        batches.clear();
        raven.trackEvent("1156", "dcep", null);
        raven.clearPool("1156");
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(batches.isEmpty());
    }
}
