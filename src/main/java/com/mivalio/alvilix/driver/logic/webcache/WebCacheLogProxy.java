package com.mivalio.alvilix.driver.logic.webcache;

import com.didichuxing.webcachesdk.util.LogProxy;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

/** The web cache SDK's log goes to the older version's log. */
public class WebCacheLogProxy implements LogProxy {

    @Override
    public void e(String name, String content) {
        PLog.e(name, content);
    }

    @Override
    public void e(String name, String content, Throwable exception) {
        PLog.e(name, content, exception);
    }

    @Override
    public void d(String name, String content) {
        PLog.d(name, content);
    }

    @Override
    public void i(String name, String content) {
        PLog.i(name, content);
    }

    @Override
    public void w(String name, String content) {
        PLog.w(name, content);
    }
}
