package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.swarm.impl.ToggleServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** Toggles (Apollo) as the toggle service hands them out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToggleTest {

    @Test
    public void cachedTogglesAreServedWithTypedParams() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"on\",\"allow\":1,\"experiment\":"
                        + "{\"name\":\"exp\",\"group\":\"g1\",\"params\":{\"n\":\"7\",\"r\":0.5,\"s\":\"x\"}}},"
                        + "{\"name\":\"off\",\"allow\":0}]}").commit();
        AtomicInteger loaded = new AtomicInteger();
        Apollo.a(loaded::incrementAndGet);
        Apollo.w(context);
        assertEquals(1, loaded.get());

        ToggleServiceImpl service = new ToggleServiceImpl();
        assertTrue(service.allow("on"));
        assertFalse(service.allow("off"));
        assertFalse(service.allow("unknown"));
        assertTrue(Apollo.p("unknown", true).a());

        IExperiment experiment = service.getToggle("on").getExperiment();
        assertEquals("g1", experiment.f());
        assertEquals(7, experiment.k("n", 0));
        assertEquals(0.5, experiment.j("r", 0.0), 0.0);
        assertEquals("x", experiment.g("s", ""));
        assertEquals(Integer.valueOf(3), experiment.getParam("missing", 3));
        assertEquals(Integer.valueOf(9), service.getToggle("unknown").getExperiment().b("n", 9));
    }

    @Test
    public void omegaReadsTheApolloTogglesAndHearsOfTheirChange() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"omg_lag\",\"allow\":1,\"experiment\":"
                        + "{\"name\":\"e\",\"params\":{\"lag_ms\":300}}}]}").commit();
        com.didichuxing.toggle.OmegaToggleService service = new com.didichuxing.toggle.OmegaToggleService();
        AtomicInteger changes = new AtomicInteger();
        service.addToggleStateChangeListener(changes::incrementAndGet);
        Apollo.w(context);
        assertTrue(changes.get() > 0);
        assertTrue(service.allow("omg_lag"));
        assertFalse(service.allow("omg_fps"));
        assertEquals(Integer.valueOf(300), service.getParams("omg_lag", "lag_ms", 0));
        assertEquals(Integer.valueOf(60), service.getParams("omg_fps", "interval", 60));
    }
}
