/*
 * Builds a multipart body part from a string. The text is encoded to bytes once, in the
 * constructor, using the MIME type's charset, or ASCII when the type has none. The bytes are then
 * passed to ByteArrayMultipartBody.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

class StringMultipartBody extends ByteArrayMultipartBody {

    public StringMultipartBody(String text) {
        this(text, MimeType.TEXT_PLAIN);
    }

    public StringMultipartBody(String text, MimeType type) {
        super(getBytes(text, type), type, null);
    }

    @Override
    public String getTransferEncoding() {
        return "8bit";
    }

    private static byte[] getBytes(String text, MimeType type) {
        Charset charset = type.getCharset();
        if (charset == null) {
            charset = Constants.CHARSET_ASCII;
        }
        String charsetName = charset.name();
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            // Turns the checked encoding error into an unchecked one, so the constructor can call
            // this helper without declaring an exception.
            throw new UnsupportedCharsetException(charsetName);
        }
    }

}
