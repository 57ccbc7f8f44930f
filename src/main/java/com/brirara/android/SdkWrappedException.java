/*
 * Checked exception built only around a wrapped Exception cause.
 */
package com.brirara.android;

class SdkWrappedException extends Exception {
    public SdkWrappedException(Exception e) {
        super(e);
    }
}
