package com.mivalio.alvilix.driver.logic.init;

import com.didi.alvilix.driver.base.BaseApplication;
import com.mivalio.alvilix.driver.App;

/**
 * Brings the older version up when its first screen opens: the legacy App's start (its store,
 * environment, app state, database and speech engine) runs once on the process's application.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        App.start(BaseApplication.getApplication());
    }
}
