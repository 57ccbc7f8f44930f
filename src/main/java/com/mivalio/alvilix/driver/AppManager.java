package com.mivalio.alvilix.driver;

import com.mivalio.alvilix.driver.ui.support.FloatWindow;

/**
 * What the legacy App hands out to its pages through {@link App#getManager()}, one per process.
 */
public class AppManager {

    /** The bubble over other apps that brings the driver back while queueing. */
    public final FloatWindow floatWindow = new FloatWindow();
}
