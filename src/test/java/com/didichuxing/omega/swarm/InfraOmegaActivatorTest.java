package com.didichuxing.omega.swarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.swarm.ToggleService;
import com.didichuxing.apollo.sdk.swarm.impl.ToggleServiceImpl;
import com.didichuxing.ditest.agent.android.DiDiApm;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.trafficstat.config.TagConfig;
import com.didichuxing.omega.sdk.trafficstat.config.TrafficConfig;
import com.didichuxing.swarm.launcher.toolkit.HotPatchService;
import com.didichuxing.swarm.runtime.Swarm;
import com.didichuxing.swarm.toolkit.ConfigurationService;
import com.didichuxing.swarm.toolkit.PluginInfoService;
import com.didichuxing.swarm.toolkit.TimeService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Omega's plug-in as the swarm starts it: the SDK set up from the bundle's config and the toggles. */
@RunWith(RobolectricTestRunner.class)
public class InfraOmegaActivatorTest {

    @Test
    public void thePluginStartsOmegaWithItsServicesAndTheApmToggles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"toggles\":[{\"name\":\"omg_http_api_stat\",\"allow\":1},"
                        + "{\"name\":\"Omega_Http_Api_Err_Diag\",\"allow\":1,\"experiment\":{\"name\":\"e\","
                        + "\"params\":{\"maxDiagPerDay\":4,\"timeout\":7000}}},"
                        + "{\"name\":\"omega_generic_traffic_stat\",\"allow\":1,\"experiment\":{\"name\":\"t\","
                        + "\"params\":{\"traffic_stat_interval\":600000,\"tagMapList\":\"total:0;omega:1;\"}}}]}")
                .commit();
        Apollo.w(app);
        OmegaConfig.IS_INIT = false;

        Swarm swarm = new Swarm(new HashMap<>(), getClass().getClassLoader());
        swarm.init();
        List<Throwable> errors = new java.util.ArrayList<>();
        swarm.getBundleContext().addFrameworkListener(event -> {
            if (event.getThrowable() != null) {
                errors.add(event.getThrowable());
            }
        });
        swarm.getBundleContext().registerService(Application.class, app, null);
        swarm.getBundleContext().registerService(ToggleService.class, new ToggleServiceImpl(), null);
        swarm.getBundleContext().registerService(ConfigurationService.class, service(ConfigurationService.class,
                new ByteArrayInputStream("{\"enabled\":true,\"toggle_full_ui\":\"on\"}".getBytes())), null);
        PluginInfoService.PluginInfo pay = new PluginInfoService.PluginInfo();
        pay.pluginName = "pay";
        pay.pluginVersion = "2.0";
        swarm.getBundleContext().registerService(PluginInfoService.class,
                service(PluginInfoService.class, Collections.singletonList(pay)), null);
        swarm.getBundleContext().registerService(HotPatchService.class, service(HotPatchService.class, 3L), null);
        long serverTime = System.currentTimeMillis() + 60_000L;
        swarm.getBundleContext().registerService(TimeService.class, service(TimeService.class, serverTime), null);
        Bundle omega = swarm.getBundleContext().installBundle("omega.json", new ByteArrayInputStream(
                ("{\"symbolicName\":\"com.didichuxing.omega.swarm\",\"version\":\"1.0\",\"activator\":\""
                        + OmegaActivator.class.getName() + "\"}").getBytes()));
        swarm.start();

        assertEquals(Collections.emptyList(), errors);
        assertEquals(Bundle.ACTIVE, omega.getState());
        assertTrue(Omega.isInit());
        assertEquals(7000, DiDiApm.overRequestTime);
        assertEquals(600000L, TrafficConfig.TRAFFIC_STAT_INTERVAL);
        assertEquals(1, TagConfig.getTag("omega"));
        assertTrue(Math.abs(OmegaConfig.TIME_OFFSET - 60_000L) < 5_000L);

        File log = new File(Omega.getContext().getFilesDir(), "omega/events.log");
        List<String> lines = Collections.emptyList();
        for (int i = 0; i < 100 && lines.isEmpty(); i++) {
            Thread.sleep(20);
            lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : lines;
            lines.removeIf(line -> !line.contains("\"e\":\"omg_apm_apollo_toggle\""));
        }
        assertEquals(1, lines.size());
        JSONObject attrs = new JSONObject(lines.get(0)).getJSONObject("attrs");
        assertEquals(1, attrs.getInt("isApmNetOpen"));
        assertEquals(1, attrs.getInt("isApmNetErrOpen"));
        assertEquals(0, attrs.getInt("isApmAllNetOpen"));
        assertEquals(4, attrs.getInt("maxDiagTimesPerDay"));
        assertEquals("2.0", new JSONObject(attrs.getString("plugins")).getString("pay"));
        assertEquals(3, attrs.getLong("hotpatch"));
    }

    /** A service whose every call answers the value (a stream, the plug-ins, a version, a time). */
    @SuppressWarnings("unchecked")
    private static <T> T service(Class<T> type, Object value) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return type.getName();
                        default:
                            return method.getReturnType() == void.class ? null : value;
                    }
                });
    }
}
