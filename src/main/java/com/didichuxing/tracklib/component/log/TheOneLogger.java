package com.didichuxing.tracklib.component.log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * The tracker's logger when the host app registers no TrackerLogger: the app's own log SDK,
 * under the tracker's name and log file.
 */
public class TheOneLogger implements ILog {
    private static final String TAG = "SecurityTracker";

    private final Logger mLogger = LoggerFactory.getLogger(TAG, TAG);

    @Override
    public void debug(String subTag) {
        mLogger.debug(subTag);
    }

    @Override
    public void info(String subTag) {
        mLogger.info(subTag);
    }

    @Override
    public void error(String subTag) {
        mLogger.error(subTag);
    }

    @Override
    public void warn(String subTag) {
        mLogger.warn(subTag);
    }
}
