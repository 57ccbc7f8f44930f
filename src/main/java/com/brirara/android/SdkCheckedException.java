/*
 * Checked exception that may wrap another Exception as its cause.
 */
package com.brirara.android;

class SdkCheckedException extends Exception {

    public SdkCheckedException() {
        super();
    }

    public SdkCheckedException(Exception e) {
        super(e);
    }
}
