/*
 * No-op AbsSecurityTrackerTest: init, start and stop do nothing, so the stream passed to start is
 * neither read nor closed.
 */
package com.didichuxing.tracklib.test;

import android.app.Application;

import java.io.InputStream;

/**
 * 空测试类
 */
public class EmptySecurityTrackerTest extends AbsSecurityTrackerTest {
    public EmptySecurityTrackerTest() {
    }

    @Override
    public void start(InputStream inputStream, int dataType) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void init(Application application) {

    }
}
