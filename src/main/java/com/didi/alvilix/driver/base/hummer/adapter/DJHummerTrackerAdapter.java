/*
 * Wraps the Hummer default tracker adapter so that each overridden reporting method forwards its
 * arguments to the parent only while PerformanceTrackSwitch.isEnabled() returns true, and
 * otherwise returns without doing anything. The switch is read again on every call, so turning it
 * on or off takes effect on the next event without recreating the adapter. The config method s is
 * not gated: it always delegates to the parent and then adjusts the h field of the returned
 * config.
 */
package com.didi.alvilix.driver.base.hummer.adapter;

import com.didi.crossplatform.track.model.TrackConfig;
import com.didi.alvilix.driver.base.utils.PerformanceTrackSwitch;
import com.didi.hummer.adapter.tracker.PerfCustomInfo;
import com.didi.hummer.adapter.tracker.PerfInfo;
import com.didi.hummer.adapter.tracker.SDKCustomInfo;
import com.didi.hummer.adapter.tracker.SDKInfo;
import com.didi.hummer.trace.DefaultTrackerAdapter;

import java.util.List;

/**
 * 组件性能埋点，仅在性能埋点开关打开时上报
 */
public class DJHummerTrackerAdapter extends DefaultTrackerAdapter {

    /**
     * Passes both values straight to the parent constructor; this subclass keeps no state of its
     * own.
     */
    public DJHummerTrackerAdapter(String appVersion, String appName) {
        super(appVersion, appName);
    }

    @Override
    public void a(String tag) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.a(tag);
        }
    }

    @Override
    public void b(String key, List<PerfCustomInfo> customInfoList) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.b(key, customInfoList);
        }
    }

    @Override
    public void c(String key) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.c(key);
        }
    }

    @Override
    public void f(SDKCustomInfo info) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.f(info);
        }
    }

    @Override
    public void i(SDKInfo info) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.i(info);
        }
    }

    @Override
    public void o(String engineType, PerfCustomInfo customInfo) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.o(engineType, customInfo);
        }
    }

    @Override
    public void q(String sdkName, PerfInfo info) {
        if (PerformanceTrackSwitch.isEnabled()) {
            super.q(sdkName, info);
        }
    }

    @Override
    public TrackConfig s(String bundlePath) {
        TrackConfig config = super.s(bundlePath);
        // Example: for "pages/home" the parent's h gets ".js" appended, and for "pages/home.js"
        // the config is returned unchanged. The test reads bundlePath rather than h, and a null
        // bundlePath throws NullPointerException here.
        if (!bundlePath.endsWith(".js")){
//          路径不以 .js 结尾时补上后缀
            config.h = config.h + ".js";
        }
        return config;
    }
}
