package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.didichuxing.swarm.launcher.TraceIdServiceImpl;
import com.didichuxing.swarm.launcher.util.SwarmServices;
import com.didichuxing.swarm.runtime.Swarm;
import com.didichuxing.swarm.runtime.SwarmPlugin;
import com.didichuxing.swarm.toolkit.TimeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkEvent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/** The swarm as the app's start launches it: the app's activator, its plug-ins and services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwarmTest {

    static long pluginSawTime;
    static Bundle pluginBundle;

    public static class Plugin extends SwarmPlugin {
        @Override
        public void start(BundleContext context) {
            pluginSawTime = context.getService(context.getServiceReference(TimeService.class)).getServerTime();
            pluginBundle = getBundle();
        }

        @Override
        public void stop(BundleContext context) {
        }
    }

    static TimeService time(final long now) {
        return new TimeService() {
            @Override
            public void sync() {
            }

            @Override
            public long getServerTime() {
                return now;
            }
        };
    }

    static ByteArrayInputStream manifest(String name, String activator) {
        return new ByteArrayInputStream(("{\"symbolicName\":\"" + name + "\",\"version\":\"1.2\","
                + "\"activator\":\"" + activator + "\"}").getBytes());
    }

    @Test
    public void launchStartsTheAppActivatorThenItsPluginsAndReportsStarted() {
        Application application = RuntimeEnvironment.getApplication();
        BundleActivator appActivator = new BundleActivator() {
            @Override
            public void start(BundleContext context) throws Exception {
                context.registerService(TimeService.class, time(42), null);
                context.installBundle("plugin.json", manifest("plugin", Plugin.class.getName()));
                context.installBundle("broken.json", manifest("broken", "no.such.Activator"));
            }

            @Override
            public void stop(BundleContext context) {
            }
        };
        List<Integer> events = new ArrayList<>();
        SwarmLauncher.getInstance().e(application, appActivator, new String[0],
                event -> events.add(event.getType()));

        assertEquals(Arrays.asList(FrameworkEvent.ERROR, FrameworkEvent.STARTED), events);
        assertEquals(42, pluginSawTime);
        assertEquals("plugin", pluginBundle.getSymbolicName());
        assertEquals(Bundle.ACTIVE, pluginBundle.getState());
        assertSame(application, SwarmServices.getService(Application.class));

        // A service registered later with a higher ranking is the one lookups hand out.
        Hashtable<String, Object> ranked = new Hashtable<>();
        ranked.put(Constants.SERVICE_RANKING, 5);
        SwarmLauncher.getInstance().getBundle().getBundleContext()
                .registerService(TimeService.class, time(7), ranked);
        assertEquals(7, SwarmServices.getService(TimeService.class).getServerTime());
    }

    @Test
    public void aTraceIdComesFromLocalTimeWhenNoTimeServiceIsRegistered() {
        Swarm swarm = new Swarm(new HashMap<String, String>(), getClass().getClassLoader());
        assertEquals(32, new TraceIdServiceImpl(swarm).generateTraceId(1).length());
    }
}
