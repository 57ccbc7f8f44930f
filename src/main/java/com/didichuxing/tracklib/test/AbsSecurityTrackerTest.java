package com.didichuxing.tracklib.test;

import android.app.Application;

import java.io.InputStream;

/**
 * 测试类基类: a replay tool of the playback builds. It is set up with the application, then replays
 * one stream of recorded data of the given type into the tracker until it is stopped.
 */
public abstract class AbsSecurityTrackerTest {

    public abstract void init(Application application);

    public abstract void start(InputStream inputStream, int dataType);

    public abstract void stop();
}
