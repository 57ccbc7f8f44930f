package com.mivalio.alvilix.driver.component.http.base;

import android.content.Context;

import com.android.volley.toolbox.ac;
import com.android.volley.toolbox.l;
import com.android.volley.toolbox.m;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.BridgeLifeCycle;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.BridgeLifeCycleSetKeeper;
import com.mivalio.alvilix.driver.component.http.config.HttpConfig;

/**
 * * HTTP请求队列
 */
public class HttpRequestQueue implements BridgeLifeCycle {
    /**
     * Process-wide singleton; it is cleared in onDestroy so the next getInstance builds fresh
     * queues.
     */
    private static HttpRequestQueue instance;
    private com.android.volley.l queue;
    private com.android.volley.l imageQueue;
    private final m network;

    private HttpRequestQueue() {
        queue = ac.D(App.getContext());
        // Image requests get their own queue, backed by the shared ImageCache.
        imageQueue = ac.a(App.getContext(), new l(null, ImageCache.getInstance()));
        HttpConfig config = HttpConfig.getInstance();
        // The network helper wraps the general queue, not the image queue.
        network = new m(queue, config);
        // Registering here ties the queues' lifetime to the bridge life cycle, so onDestroy stops
        // them.
        BridgeLifeCycleSetKeeper.getInstance().register(this);
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances and register twice.
     */
    public static synchronized HttpRequestQueue getInstance() {
        if (instance == null) {
            instance = new HttpRequestQueue();
        }
        return instance;
    }

    @Override
    public void onCreate(Context context) {

    }

    public com.android.volley.l getQueue() {
        return queue;
    }

    public com.android.volley.l getImageQueue() {
        return imageQueue;
    }

    /**
     * A tag is cancelled on both queues, because callers may have used either one.
     */
    public void cancelAll(Object tag) {
        queue.af(tag);
        imageQueue.af(tag);
    }

    public m getNetwork() {
        return network;
    }

    @Override
    public void onDestroy() {
        queue.stop();
        imageQueue.stop();
        // Both queues are already stopped here, so a caller still holding the old instance has
        // unusable queues.
        instance = null;
    }
}
