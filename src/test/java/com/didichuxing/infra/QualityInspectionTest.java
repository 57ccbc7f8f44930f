package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.quality.QualityInspectionManager;
import com.didichuxing.omega.sdk.Omega;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.BridgeLifeCycleSetKeeper;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Location quality reports under the VDR trace id, and timed keep-alive start-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QualityInspectionTest {

    @After
    public void tearDown() throws Exception {
        // the trace id and the keep-alive listeners are process-wide
        VDRTraceManager.getInstance().traceId = null;
        java.lang.reflect.Field keeper = BridgeLifeCycleSetKeeper.class.getDeclaredField("instance");
        keeper.setAccessible(true);
        keeper.set(null, null);
    }

    @Test
    public void finishedOrderIsReportedUnderTheTraceId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"toggles\":[{\"name\":\"locsdk_quality_inspection_manager\","
                        + "\"allow\":1,\"experiment\":{\"name\":\"q\",\"group\":\"g\",\"params\":"
                        + "{\"is_open\":1,\"is_enable_push_omega\":1}}}]}").commit();
        Apollo.w(context);
        // another test may have started Omega on its own app's files; start it on this one's
        com.didichuxing.omega.sdk.common.OmegaConfig.IS_INIT = false;
        Omega.init(context);
        VDRTraceManager.getInstance().init(context);
        VDRTraceManager.getInstance().setTraceId("trace-7");

        QualityInspectionManager manager = QualityInspectionManager.Companion.getInstance();
        manager.init(context);
        manager.start();
        manager.updateOrderStatus("o1", QualityInspectionManager.stage2Status);
        manager.updateOrderStatus("o1", QualityInspectionManager.stage5Status);
        manager.stop();

        File log = new File(context.getFilesDir(), "omega/events.log");
        List<String> lines = Collections.emptyList();
        for (int i = 0; i < 100 && lines.isEmpty(); i++) {
            Thread.sleep(20);
            lines = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : lines;
            lines.removeIf(line -> !line.contains("\"e\":\"tech_loc_common_status\""));
        }
        assertEquals(1, lines.size());
        assertEquals("trace-7", new JSONObject(lines.get(0)).getJSONObject("attrs").getString("uid"));
    }

    @Test
    public void eachKeepAliveListenerStartIsTimed() {
        List<String> created = new ArrayList<>();
        BridgeLifeCycleSetKeeper.getInstance().register(new KeepAliveListener() {
            @Override
            public void onCreate(Context context) {
                created.add("started");
            }

            @Override
            public void onDestroy() {
            }
        });
        ShadowLog.clear();
        BridgeLifeCycleSetKeeper.getInstance().onCreate(RuntimeEnvironment.getApplication());
        BridgeLifeCycleSetKeeper.getInstance().onDestroy();

        assertEquals(Collections.singletonList("started"), created);
        boolean timed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TimeTracer")) {
            timed |= item.msg.matches("\\.onCreate took \\d+ ms");
        }
        assertTrue(timed);
    }
}
