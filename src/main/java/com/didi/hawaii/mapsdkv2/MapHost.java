package com.didi.hawaii.mapsdkv2;

/**
 * The view that hosts a map. Its owner passes the page's life cycle on to it, and it tells the
 * map's view root through a LifeCycleCallback.
 */
public interface MapHost {
    void onResume();

    void onPause();

    void onDestroy();

    /** What the host tells the map of its life cycle, its size and its render thread. */
    interface LifeCycleCallback {
        void onHostResume();

        void onHostPause();

        void onHostDestroy();

        void onHostSizeChanged(int width, int height);

        /** Runs on the render thread, first of all its work. */
        void onRenderThreadStart();
    }
}
