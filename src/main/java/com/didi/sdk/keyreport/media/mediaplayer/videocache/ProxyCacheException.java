package com.didi.sdk.keyreport.media.mediaplayer.videocache;

/**
 * The one checked failure of the video cache's sources and storage.
 */
public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
