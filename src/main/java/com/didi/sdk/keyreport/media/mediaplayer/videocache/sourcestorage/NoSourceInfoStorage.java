/*
 * Source-info storage that keeps nothing: lookups always return null, and put and release do
 * nothing, so callers must handle missing info.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.sourcestorage;

import com.didi.sdk.keyreport.media.mediaplayer.videocache.SourceInfo;

public class NoSourceInfoStorage implements SourceInfoStorage {

    @Override
    public SourceInfo get(String url) {
        return null;
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
    }

    @Override
    public void release() {
    }
}
