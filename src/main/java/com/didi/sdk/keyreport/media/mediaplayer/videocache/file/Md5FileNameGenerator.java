/*
 * Names a cache file from a URL. The name is a digest of the whole URL, plus the URL's trailing
 * extension when there is one.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.file;

import android.text.TextUtils;

import com.didi.sdk.keyreport.media.mediaplayer.videocache.ProxyCacheUtils;

public class Md5FileNameGenerator implements  FileNameGenerator {
    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = ProxyCacheUtils.computeMD5(url);
        return !TextUtils.isEmpty(extension) ? name + "." + extension : name;
    }

    /**
     * 媒体文件类型扩张
     * @param url video mp4 m3u8
     * @return
     */
    private String getExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // The extension is kept only if its dot follows the last slash and at most four characters
        // come after it: ".../v.mp4" gives "mp4", but ".mpeg4" or "x.mp4?t=1" give empty.
        String extension = (dotIndex != -1) && (dotIndex > slashIndex) && (dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length())
                ? url.substring(dotIndex + 1, url.length()) : "";

        return extension;
    }

}
