package com.didi.sdk.keyreport.media.mediaplayer.videocache.file;

/**
 * Maps a url to the file name used for it.
 */
public interface FileNameGenerator {

    /**
     * 文件名分析
     * @param url
     * @return
     */
    String generate(String url);
}
