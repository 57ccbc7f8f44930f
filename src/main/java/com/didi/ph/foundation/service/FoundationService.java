package com.didi.ph.foundation.service;

import android.app.Application;

/**
 * A foundation module that FoundationSDK starts: each implementation registered with the service
 * loader gets the application on every FoundationSDK init.
 */
public interface FoundationService {
    void init(Application application);
}
