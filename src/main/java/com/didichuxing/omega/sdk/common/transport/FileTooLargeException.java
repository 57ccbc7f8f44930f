package com.didichuxing.omega.sdk.common.transport;

import java.io.IOException;

/** A packed record is larger than the upload takes; it is dropped, not sent again. */
public class FileTooLargeException extends IOException {
    public FileTooLargeException(String message) {
        super(message);
    }
}
