/*
 * Declares a synchronous download that returns the response bytes, optionally sending a request
 * body.
 */
package com.didi.map.core.download;

public interface MapDownloadExecutor {
    public byte[] download(String url, byte[] data);
    public byte[] download(String url);
}
