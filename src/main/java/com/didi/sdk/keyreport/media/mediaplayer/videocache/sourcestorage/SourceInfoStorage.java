/*
 * Per-URL source info storage: read with get, written with put, freed by release.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.sourcestorage;

import com.didi.sdk.keyreport.media.mediaplayer.videocache.SourceInfo;

public interface SourceInfoStorage {
    SourceInfo get(String url);
    void put(String url, SourceInfo sourceInfo);
    void release();
}
