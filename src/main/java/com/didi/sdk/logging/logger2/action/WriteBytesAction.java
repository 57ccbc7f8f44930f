/*
 * Carries a raw byte payload as a WRITE_BYTES log action. It is valid only with at least one byte,
 * and it has no level, so getLevel returns null.
 */
package com.didi.sdk.logging.logger2.action;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.Level;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WriteBytesAction extends LoggerAction {

    public byte[] bytes;

    public String buffer;

    @Override
    public Action getAction() {
        return Action.WRITE_BYTES;
    }

    @Override
    public boolean isValid() {
        return bytes != null && bytes.length > 0;
    }

    @Override
    public Level getLevel() {
        return null;
    }

    @Override
    public String getContent() {
        // Decodes the bytes with the platform default charset. Check isValid first, because new
        // String on null bytes throws NullPointerException.
        return new String(bytes);
    }
}
