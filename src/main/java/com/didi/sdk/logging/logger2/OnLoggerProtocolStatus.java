package com.didi.sdk.logging.logger2;

import androidx.annotation.RestrictTo;

/**
 * Told how the log writer's steps went: the file (or the step's key in {@link ConstantCode}) and
 * the bytes written, or the step's code.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface OnLoggerProtocolStatus {

    void protocolStatus(String fileName, int bytes);
}
