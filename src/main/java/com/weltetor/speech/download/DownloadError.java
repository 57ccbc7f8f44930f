package com.weltetor.speech.download;

/**
 * Kinds of failure of a resource download, with the code that is tracked for each.
 */
public enum DownloadError {
    /** The file could not be fetched or written. */
    NETWORK_ERROR(1),
    /** The fetched file's size or md5 is not the one announced. */
    CHECK_ERROR(2),
    /** The fetched pack could not be unpacked. */
    COMPRESS_ERROR(3);

    private final int code;

    DownloadError(int code) {
        this.code = code;
    }

    /** The tracked code. */
    public int c() {
        return code;
    }
}
