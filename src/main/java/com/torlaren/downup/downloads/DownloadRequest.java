package com.torlaren.downup.downloads;

import android.content.Context;

import com.torlaren.downup.trans.TransRequest;

/**
 * This class provides the required functionalities to ask the downloader to download a file.
 */
public class DownloadRequest extends TransRequest {

    /**
     * Downloads default to destination 1.
     */
    public DownloadRequest(Context context, String uri) {
        super(context, uri, 0);
        destination = 1;
    }

    /**
     * Switches to destination 4 and stores the path in requestHint. generateSaveFile() receives it.
     * Returns this for chaining.
     */
    public TransRequest setFilePath(String filePath) {
        destination = 4;
        requestHint = filePath;
        return this;
    }
    
}
