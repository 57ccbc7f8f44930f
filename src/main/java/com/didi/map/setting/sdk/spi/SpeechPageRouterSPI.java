/*
 * Holds one shared SpeechPageRouter provider and forwards speech page clicks to it.
 */
package com.didi.map.setting.sdk.spi;

import android.app.Activity;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class SpeechPageRouterSPI {

    private static final String TAG = "SpeechPageRouterSPI";

    private volatile static SpeechPageRouterSPI INSTANCE;
    private SpeechPageRouter speechPageRouter;

    private SpeechPageRouterSPI() {
        initSpeechPageRouterSPI();
    }

    public static SpeechPageRouterSPI getInstance() {
        // Double-checked locking; volatile makes the unlocked first check see a fully built
        // instance.
        if (INSTANCE == null) {
            synchronized (SpeechPageRouterSPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpeechPageRouterSPI();
                }
            }
        }
        return INSTANCE;
    }

    private void initSpeechPageRouterSPI() {
        Iterator<SpeechPageRouter> services = ServiceLoader.load(SpeechPageRouter.class)
                .iterator();
        // Each loaded provider overwrites the field, so with several registered the last one
        // returned wins; with none the field stays null.
        while (services.hasNext()) {
            speechPageRouter = services.next();
        }
    }

    public void openSpeechPage(Activity activity, String lat, String lng) {
        // Retries loading on each call while no provider has been found; if there is still none,
        // the click is dropped.
        if (speechPageRouter == null) {
            initSpeechPageRouterSPI();
        }
        if (speechPageRouter != null) {
            speechPageRouter.speechPageClicked(activity, lat, lng);
        }
    }

}
