/*
 * Gates the default Hummer2 tracker behind a runtime switch: each tracking override passes its
 * arguments to the parent only while PerformanceTrackSwitch.isEnabled() is true, and otherwise
 * drops the event. The switch is read on every call, so flipping it affects the next event without
 * a new adapter. The config lookup in l is never gated and only adjusts the parent's result.
 */
package com.didi.alvilix.driver.hummer;

import com.didi.crossplatform.track.model.TrackConfig;
import com.didi.alvilix.driver.base.utils.PerformanceTrackSwitch;
import com.didi.hummer2.adapter.tracker.PerfCustomInfo;
import com.didi.hummer2.adapter.tracker.PerfInfo;
import com.didi.hummer2.adapter.tracker.SDKCustomInfo;
import com.didi.hummer2.adapter.tracker.SDKInfo;
import com.didi.hummer2.trace.DefaultTrackerAdapter;

import java.util.List;

public class DJHummer2TrackerAdapter extends DefaultTrackerAdapter {

    public DJHummer2TrackerAdapter(String appId, String appVersion) {
        super(appId, appVersion);
    }

    @Override
    public void a(String perfFunctionId) {
        // Nothing is buffered while the switch is off, so events from that period are lost.
        if (PerformanceTrackSwitch.isEnabled()) {
            super.a(perfFunctionId);
        }
    }

    @Override
    public void b(String perfFunctionId, List<PerfCustomInfo> customInfoList) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.b(perfFunctionId, customInfoList);
        }
    }

    @Override
    public void c(String perfFunctionId) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.c(perfFunctionId);
        }
    }

    @Override
    public void f(SDKInfo info) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.f(info);
        }
    }

    @Override
    public void g(SDKCustomInfo customInfo) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.g(customInfo);
        }
    }

    @Override
    public void i(String perfEventId, PerfInfo perfInfo) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.i(perfEventId, perfInfo);
        }
    }

    @Override
    public void j(String perfEventId, PerfCustomInfo perfCustomInfo) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.j(perfEventId, perfCustomInfo);
        }
    }

    @Override
    public TrackConfig l(String key) {
        // key must be non-null because endsWith is called on it. The check looks at key but the
        // suffix goes on field h. For key "dj_driver/dj_home_page", ".js" is appended to whatever
        // h held, while key "a.js" leaves h unchanged.
        TrackConfig config = super.l(key);
        if (!key.endsWith(".js")) {
            config.h = config.h + ".js";
        }
        return config;
    }
}
