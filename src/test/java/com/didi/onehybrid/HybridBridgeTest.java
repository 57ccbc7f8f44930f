package com.didi.onehybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onehybrid.resource.FusionCacheClient;
import com.didi.onehybrid.util.pool.FusionPool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Collections;

/** The hybrid web bridge: the modules that pages may call, and the pool of reusable web views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridBridgeTest {

    /** A module as the app writes one: each exported method takes the page's arguments and a callback. */
    public static class DriverModule {
        @JsInterface({"getLocation", "GetLocationByFusion"})
        public void getLocation(JSONObject args, CallbackFunction callback) {
            callback.call(args.optString("id"), 1);
        }
    }

    @Test
    public void exportedMethodsAreFoundByModuleAndNameAndDescribed() throws Exception {
        BridgeModuleController.registerExportModule("DJDriver", DriverModule.class);
        BridgeModuleController.registerUnifyModule("Unified", Collections.singleton(DriverModule.class));

        Method method = BridgeModuleController.findMethod("DJDriver", "GetLocationByFusion").getSecond();
        Object[] answer = new Object[1];
        method.invoke(new DriverModule(), new JSONObject().put("id", "7"), (CallbackFunction) args -> answer[0] = args[0]);
        assertEquals("7", answer[0]);
        assertNull(BridgeModuleController.findMethod("DJDriver", "unknown").getSecond());

        JSONArray modules = BridgeModuleController.describeModules();
        assertEquals(2, modules.length());
        for (int i = 0; i < modules.length(); i++) {
            assertEquals(2, modules.getJSONObject(i).getJSONArray("methods").length());
        }
    }

    @Test
    public void engineStartsWithTheApplicationAndExportsModulesToPages() {
        Application app = RuntimeEnvironment.getApplication();
        FusionEngine.r(app);
        FusionCacheClient.l(app);
        assertSame(app, FusionEngine.getApplication());
        assertTrue(FusionCacheClient.getCacheDir().isDirectory());

        FusionEngine.g("DRTCVOIPJSBridgeModule", DriverModule.class);
        assertSame(DriverModule.class,
                BridgeModuleController.getExportNamespace("DRTCVOIPJSBridgeModule").getModuleClass());
    }

    @Test
    public void poolHandsBackTheLastReleasedInstanceAndHoldsEachOnce() {
        FusionPool<Object> pool = new FusionPool<>(2);
        Object first = new Object();
        Object second = new Object();
        assertTrue(pool.release(first));
        assertFalse(pool.release(first));
        assertTrue(pool.release(second));
        assertFalse(pool.release(new Object()));

        assertSame(second, pool.acquire());
        assertSame(first, pool.acquire());
        assertNull(pool.acquire());
    }
}
