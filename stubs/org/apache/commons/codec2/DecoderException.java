/*
 * Stand-in for the SDK's renamed copy of Apache commons-codec (org.apache.commons.codec2), which no
 * registry serves: only the members the number-security code calls.
 */
package org.apache.commons.codec2;

public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }
}
