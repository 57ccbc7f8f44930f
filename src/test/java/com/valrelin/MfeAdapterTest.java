package com.valrelin;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.valrelin.adapter.psnger.log.MFELoggerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MfeAdapterTest {

    /** An MFE log event goes to the payment log at its level, as "name||params as JSON". */
    @Test
    public void loggerWritesEventsAtTheirLevel() {
        ShadowLog.clear();
        new MFELoggerService().errorEvent("pay_fail", Collections.singletonMap("code", 7));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MFE_LOG_TAG-MFELoggerService");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("pay_fail||{\"code\":7}", logs.get(0).msg);
    }
}
