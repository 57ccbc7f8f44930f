/*
 * Lazily created singleton that owns two Volley request queues, one general and one for images,
 * plus an ImageLoader built on the general queue. Creating it registers it with
 * BridgeLifeCycleSetKeeper as a KeepAliveListener. onDestroy stops both queues and clears the
 * singleton, so the next getInstance call builds fresh queues and registers again.
 */
package com.mivalio.alvilix.driver.component.http.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.BridgeLifeCycleSetKeeper;
import com.mivalio.alvilix.driver.component.http.config.HttpConfig;

/**
 * * HTTP请求队列
 */
public class HttpRequestQueue implements KeepAliveListener {
    private static HttpRequestQueue instance;
    private RequestQueue queue;
    private RequestQueue imageQueue;
    private final ImageLoader network;

    private HttpRequestQueue() {
        queue = Volley.newRequestQueue(App.getContext());
        // Image requests get their own queue, on a connection stack with the http config's TLS.
        imageQueue = Volley.newRequestQueue(App.getContext(), new HurlStack(null, HttpConfig.getInstance()));
        ImageCache cache = ImageCache.getInstance();
        // The image loader wraps the general queue, not the image queue, and keeps its bitmaps in
        // the shared ImageCache.
        network = new ImageLoader(queue, cache);
        BridgeLifeCycleSetKeeper.getInstance().register(this);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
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

    public RequestQueue getQueue() {
        return queue;
    }

    public RequestQueue getImageQueue() {
        return imageQueue;
    }

    /**
     * Cancels requests with this tag on both queues, so one tag clears a request whichever queue
     * it was added to.
     */
    public void cancelAll(Object tag) {
        queue.cancelAll(tag);
        imageQueue.cancelAll(tag);
    }

    public ImageLoader getNetwork() {
        return network;
    }

    @Override
    public void onDestroy() {
        queue.stop();
        imageQueue.stop();
        // Dropping the reference forces a rebuild, because stopped queues are not restarted here.
        instance = null;
    }
}
