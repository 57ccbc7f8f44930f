package com.didi.hummer2.adapter.tracker;

import java.util.List;

/**
 * Where the Hummer2 SDK reports how it started and how its pages perform.
 */
public interface ITrackerAdapter {

    /** Starts timing what key names. */
    void a(String key);

    /** Reports the figures measured for key. */
    void b(String key, List<PerfCustomInfo> customInfoList);

    /** Stops timing key and reports how long it took. */
    void c(String key);

    /** Notes which bundle (name and version) the page at pageUrl was loaded from. */
    void d(String pageUrl, String bundleName, String bundleVersion);

    /** Reports how the SDK started. */
    void f(SDKInfo info);

    /** Reports one figure about the SDK. */
    void g(SDKCustomInfo customInfo);

    /** Reports the render figures of the page at pageUrl. */
    void i(String pageUrl, PerfInfo perfInfo);

    /** Reports one performance figure of the page at pageUrl. */
    void j(String pageUrl, PerfCustomInfo perfCustomInfo);
}
