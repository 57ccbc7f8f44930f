package com.didichuxing.tracklib.component.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * An multipart string entity.
 */
public class StringMultiBody extends ByteArrayMultiBody {

    /**
     * Constructs an {@link StringMultiBody} with the given string, it is suitable for plain text,
     * the {@link MimeType#TEXT_PLAIN} is used for this entity for default.
     *
     * @param content the string for store.
     */
    public StringMultiBody(final String content) {
        this(content, MimeType.TEXT_PLAIN);
    }

    /**
     * Constructs an {@link StringMultiBody} with the given string and {@link MimeType}.
     *
     * @param content  the string for store.
     * @param mimeType the {@link MimeType} of this entity, the charset of it be used for encoded the string.
     */
    public StringMultiBody(final String content, final MimeType mimeType) {
        super(getBytes(content, mimeType), mimeType);
    }

    @Override
    public String getTransferEncoding() {
        // Encoded text may contain bytes above 127, so this part reports 8bit instead of the
        // parent's binary.
        return "8bit";
    }

    private static byte[] getBytes(final String string, final MimeType mimeType) {
        // The string is encoded with the charset given in the MIME type. With no charset it falls
        // back to US-ASCII, so non-ASCII text must name a charset.
        Charset charset = mimeType.getCharset();
        if (null == charset) {
            charset = Charset.forName("US-ASCII");
        }
        final String name = charset.name();
        try {
            return string.getBytes(name);
        } catch (final UnsupportedEncodingException cause) {
            // The checked exception is rethrown as an unchecked one, because it would otherwise
            // have to pass through the super() call in the constructor.
            throw new UnsupportedCharsetException(name);
        }
    }
}
