package com.didi.alvilix.driver.base.download.upload.task;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The content type an upload is sent with, from the file's extension; a file the system has no
 * type for goes up as plain bytes.
 */
public class MediaTypeUtil {

    public static final String DEFAULT_MEDIA_TYPE = "application/octet-stream";

    public static String getMediaType(String filePath) {
        if (filePath == null) {
            return DEFAULT_MEDIA_TYPE;
        }
        int dot = filePath.lastIndexOf('.');
        if (dot < 0 || dot < filePath.lastIndexOf('/')) {
            return DEFAULT_MEDIA_TYPE;
        }
        String extension = filePath.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : DEFAULT_MEDIA_TYPE;
    }
}
