package com.didichuxing.tracklib.component.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An multipart byte array entity.
 */
public class ByteArrayMultiBody extends AbstractMultiBody {

    /**
     * The array is stored, not copied, so a caller changing it later changes what gets sent. A
     * null array fails when the length or content is first read.
     */
    private final byte[] mData;

    /**
     * Constructs an {@link ByteArrayMultiBody} with the given byte array.
     *
     * @param data the byte array.
     */
    public ByteArrayMultiBody(final byte[] data) {
        // The convenience constructors all chain into the four-argument one. Unspecified values
        // default to application/octet-stream and a null filename.
        this(data, MimeType.APPLICATION_OCTET_STREAM);
    }

    /**
     * Constructs an {@link ByteArrayMultiBody} with the given byte array and {@link MimeType}.
     *
     * @param data     the byte array.
     * @param mimeType the {@link MimeType} of the byte array.
     */
    public ByteArrayMultiBody(final byte[] data, final MimeType mimeType) {
        this(data, mimeType, null);
    }

    /**
     * Constructs an {@link ByteArrayMultiBody} with the given byte array and filename for attached it.
     *
     * @param data     the byte array.
     * @param filename the filename for attached it, or {@code null} if the filename is not used.
     */
    public ByteArrayMultiBody(final byte[] data, String filename) {
        this(data, MimeType.APPLICATION_OCTET_STREAM, filename);
    }

    /**
     * Constructs an {@link ByteArrayMultiBody} with the given byte array, {@link MimeType} and filename for attached it.
     * If the filename is specified, that means the Content-Disposition is also been specified.
     *
     * @param data     the byte array.
     * @param mimeType the {@link MimeType} of this entity.
     * @param filename the filename for attached it, or {@code null} if the filename is not used.
     */
    public ByteArrayMultiBody(final byte[] data, final MimeType mimeType, final String filename) {
        super(mimeType, filename);
        mData = data;
    }

    /**
     * Nothing is held open, so there is nothing to release.
     */
    @Override
    public void close() throws IOException {
        // Nothing to do
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call returns a fresh stream over the same array, so the content can be read more
        // than once.
        return new ByteArrayInputStream(mData);
    }

    @Override
    public long getContentLength() {
        return mData.length;
    }

    @Override
    public String getTransferEncoding() {
        // The bytes are written raw with no transfer encoding applied. StringMultiBody overrides
        // this value with "8bit".
        return "binary";
    }

    @Override
    public void writeTo(final OutputStream output) throws IOException {
        // The whole array is written as is, matching the length from getContentLength.
        output.write(mData);
    }
}
