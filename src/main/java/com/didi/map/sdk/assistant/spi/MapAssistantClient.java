/*
 * Static bridge from map code to a single registered Proxy that controls the assistant's recorder;
 * every call is a no-op, or returns false, when no proxy has been set or the proxy has been
 * garbage-collected.
 */
package com.didi.map.sdk.assistant.spi;

import java.lang.ref.WeakReference;

public class MapAssistantClient {

    public interface Proxy {

        void notifyMapReleaseRecorder(long millis);

        void onRecorderRelease();

        boolean isMapAssistantRecording();
    }

    /**
     * Held weakly, so the registering object must keep its own strong reference, or later calls
     * start being ignored; each setProxy call replaces the previous proxy.
     */
    private static WeakReference<Proxy> staticProxy;

    public static void notifyMapReleaseRecorder() {
        if (staticProxy != null) {
            Proxy proxy = staticProxy.get();
            if (proxy != null) {
                // The no-argument form passes 0 millis.
                proxy.notifyMapReleaseRecorder(0);
            }
        }
    }

    public static void onRecorderRelease() {
        if (staticProxy != null) {
            Proxy proxy = staticProxy.get();
            if (proxy != null) {
                proxy.onRecorderRelease();
            }
        }
    }

    public static void setProxy(Proxy proxy) {
        staticProxy = new WeakReference<>(proxy);
    }

    public static boolean isMapAssistantRecording(){
        if(staticProxy != null){
            Proxy proxy = staticProxy.get();
            if(proxy != null){
                return proxy.isMapAssistantRecording();
            }
        }
        return false;
    }

    public static void notifyMapReleaseRecorder(long millis) {
        if (staticProxy != null) {
            Proxy proxy = staticProxy.get();
            if (proxy != null) {
                proxy.notifyMapReleaseRecorder(millis);
            }
        }
    }
}
