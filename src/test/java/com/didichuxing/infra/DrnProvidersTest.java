package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.utils.AmapPrivacySettings;
import com.didi.daijia.driver.RestoredStatics;
import com.didi.daijia.driver.drn.turbomodules.log.CoreLoggerServiceImpl;
import com.didi.daijia.driver.module.navi.AMapRideNaviActivity;
import com.didi.ph.foundation.log.PLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The driver's RN package, which the SPI registry hands to the RN host: its log and navigation modules. */
@RunWith(RobolectricTestRunner.class)
public class DrnProvidersTest {

    private static final String AGREED = "key_sp_agreement_agree";

    /** The log folder is process-wide. */
    @Rule
    public final RestoredStatics logDir = new RestoredStatics(PLog.class, "logDir");
    /** The agreement in the global preferences, as the test found it (null: none stored). */
    private Boolean agreed;

    @Before
    public void setUp() {
        agreed = PrefGlobal.b(AGREED) ? PrefGlobal.getBoolean(AGREED, false) : null;
    }

    @After
    public void tearDown() {
        if (agreed == null) {
            PrefGlobal.remove(AGREED);
        } else {
            PrefGlobal.putBoolean(AGREED, agreed);
        }
    }

    @Test
    public void theLogServiceListsTheLogFilesAndFailsAnUploadOfNoDay() throws Exception {
        File dir = Files.createTempDirectory("plog").toFile();
        Files.write(new File(dir, "alvilix_driver_core_20261214.xlog").toPath(), new byte[]{1, 2, 3});
        PLog.logDir = dir;
        CoreLoggerServiceImpl service = new CoreLoggerServiceImpl();

        List<Map<String, Object>> files = service.getLogFileNames();
        assertEquals(1, files.size());
        assertEquals("alvilix_driver_core_20261214.xlog", files.get(0).get("fileName"));
        assertEquals(3L, files.get(0).get("fileSize"));

        AtomicInteger failed = new AtomicInteger();
        Activity page = Robolectric.setupActivity(Activity.class);
        service.uploadLogs(page, "alvilix_driver_core", "yesterday", "http://127.0.0.1/log",
                args -> null, args -> failed.incrementAndGet());
        assertEquals(1, failed.get());
    }

    @Test
    public void theRideNaviPageOpensOnTheTwoPointsAndBackClosesIt() {
        PrefGlobal.putBoolean("key_sp_agreement_agree", true);
        AmapPrivacySettings.apply(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AMapRideNaviActivity.class)
                .putExtra("start_poi", new DDLatLng(39.90, 116.40))
                .putExtra("target_poi", new DDLatLng(39.95, 116.45))
                .putExtra("navi_type", 1);
        AMapRideNaviActivity page = Robolectric.buildActivity(AMapRideNaviActivity.class, intent).setup().get();
        assertTrue(page.onNaviBackClick());
        assertTrue(page.isFinishing());
    }
}
