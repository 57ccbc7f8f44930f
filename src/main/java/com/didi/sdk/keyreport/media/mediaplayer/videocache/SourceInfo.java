package com.didi.sdk.keyreport.media.mediaplayer.videocache;

/**
 * What the cache keeps about one media source: its url and total length in bytes.
 */
public class SourceInfo {

    public final String url;
    public final long length;

    public SourceInfo(String url, long length) {
        this.url = url;
        this.length = length;
    }
}
