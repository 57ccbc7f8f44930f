package com.didi.ph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.ph.amp.model.DDEdgePadding;
import com.didi.ph.amp.model.DDLatLng;
import com.didi.ph.amp.model.DDNaviLink;
import com.didi.ph.amp.model.DDNaviStep;
import com.didi.ph.amp.model.DDRouteInfo;
import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didi.ph.foundation.http.manager.KopHttpManager;
import com.didi.ph.foundation.log.PLog;
import com.didi.ph.foundation.sdk.FoundationConfig;
import com.didi.ph.foundation.sdk.FoundationSDK;
import com.didi.ph.foundation.service.FoundationService;
import com.didi.ph.foundation.util.FilesUtil;
import com.didichuxing.kop.utils.CipherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ph SDK: the driver log (PLog), the foundation services and the map padding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhTest {

    @Test
    public void logLinesReachTheLogFileOnFlush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PLog.syncTime(System.currentTimeMillis());
        PLog.init(app, "driver");
        PLog.info("Order", "accepted 42");
        PLog.verbose("Order", "below the appender level");
        PLog.flushSync(true);

        List<File> files = PLog.getLogFiles();
        assertEquals(1, files.size());
        String text = new String(Files.readAllBytes(files.get(0).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[Order] accepted 42"));
        assertTrue(text, !text.contains("below the appender level"));
    }

    @Test
    public void messageIsStampedOnlyWhenServerTimeIsFarOff() {
        PLog.syncTime(System.currentTimeMillis());
        assertEquals("hello", PLog.decorateMessage("hello"));
        PLog.syncTime(System.currentTimeMillis() - 10 * 60 * 1000L);
        assertTrue(PLog.decorateMessage("hello").matches("\\[ST\\d+]hello"));
    }

    @Test
    public void initStartsEveryRegisteredServiceAndKeepsTheFirstConfig() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationConfig first = new FoundationConfig.Builder().setAppName("driver").build();
        FoundationSDK.initWithConfig(app, first);
        FoundationSDK.initWithConfig(app, new FoundationConfig.Builder().setAppName("other").build());

        assertEquals(2, RecordingService.started.size());
        assertTrue(RecordingService.started.get(0) == app);
        assertEquals("driver", FoundationSDK.getConfig().getAppName());
    }

    @Test
    public void kopManagerEncryptsTheBodyFieldsConfiguredForItsApi() throws Exception {
        // Filled as HttpManager.init fills it: gateway, app key, secret and the KMS secret keys.
        KopHttpConfig config = new KopHttpConfig.Builder().withAppId("https://gw.example/gateway?")
                .withBaseUrl("key1").withApiHost("secret1")
                .withExtraHeaders(Collections.singletonMap("driver.bind", Arrays.asList("phone")))
                .build();
        KopHttpManager manager = new KopHttpManager(RuntimeEnvironment.getApplication(), config);
        Map<String, Object> body = new HashMap<>();
        body.put("uid", "77");
        body.put("phone", "13800000000");
        body.put("name", "Li");

        assertEquals(Arrays.asList("phone"), manager.getEncryptParamKeys(body, "driver.bind"));
        assertEquals("13800000000", CipherUtils.b("77", (String) body.get("phone")));
        assertEquals("Li", body.get("name"));
        assertEquals(null, manager.getEncryptParamKeys(body, "driver.other"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void edgePaddingTurnsDpIntoPixels() {
        DDEdgePadding padding = new DDEdgePadding();
        padding.top = 10;
        padding.right = 4;
        padding.convertValue(RuntimeEnvironment.getApplication());
        assertEquals(30, padding.top);
        assertEquals(12, padding.right);
        assertEquals(0, padding.left);
    }

    @Test
    public void aRouteWithItsStepsCanBeSerialized() throws Exception {
        List<DDNaviStep> steps = Collections.singletonList(
                new DDNaviStep(Collections.singletonList(new DDNaviLink("Main Road")), 120));
        DDRouteInfo route = new DDRouteInfo("7", 60, 120,
                Collections.singletonList(new DDLatLng(39.9, 116.4)), 0, "", 1, steps);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(route);
        }
        assertTrue(bytes.size() > 0);
    }

    @Test
    public void readingAFileThatIsNotThereGivesNull() {
        assertNull(FilesUtil.readFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.json").getPath()));
    }

    /** A foundation module registered under META-INF/services of the tests. */
    public static class RecordingService implements FoundationService {
        static final List<Application> started = new ArrayList<>();

        @Override
        public void init(Application application) {
            started.add(application);
        }
    }
}
