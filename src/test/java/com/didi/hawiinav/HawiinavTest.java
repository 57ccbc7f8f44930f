package com.didi.hawiinav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.engine.apolloNav.NavApolloImp;
import com.didi.hawiinav.swig.ApolloToggle;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HawiinavTest {

    @After
    public void tearDown() {
        HWLog.setLogCallback(null);
    }

    @Test
    public void logLinesReachTheHostCallbackWithTheirTag() {
        List<String> lines = new ArrayList<>();
        HWLog.setLogCallback(lines::add);
        HWLog.info("NavigationView", "map callback load");
        HWLog.logWithLevel(1, "passNodeBug", "bad node");
        assertEquals("NavigationView map callback load", lines.get(0));
        assertEquals("passNodeBug [1] bad node", lines.get(1));
    }

    @Test
    public void engineToggleQueriesAnswerFromTheAppsApollo() {
        NavApolloImp callBack = new NavApolloImp();
        assertNull(callBack.getToggle(null));
        ApolloToggle toggle = callBack.getToggle("hawaii_unknown_toggle".getBytes());
        assertFalse(toggle.allow());
        assertNull(toggle.getExperiment());
    }
}
