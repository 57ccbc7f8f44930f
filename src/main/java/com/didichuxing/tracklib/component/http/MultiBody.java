package com.didichuxing.tracklib.component.http;

import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.MultipartEntity;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A multipart body is an special http body, which contains multiple parts, and is used for RESTful HTTP API, it can conveys lots of unstructured
 * data to the server, such as files, images, etc, MultiBody uses multipart/form-data to build the RESTful HTTP API, the content type is
 * "multipart/form-data". The most popular hit we use the MultiBody in Android platform is to upload a file to the server, just like forums.
 * Building a MultiBody using {@link MultiBody.Builder}.
 */
public class MultiBody extends HttpBody {

    private static final String DASHES = "--";
    private static final String CR_LF = "\r\n";

    /**
     * Characters used for random boundaries. They are all ASCII, so the boundary encodes the same
     * in any ASCII-compatible charset.
     */
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String mBoundary;
    private final Charset mCharset;
    private final List<Part> mParts;

    /**
     * The Builder already sets a UTF-8 charset and a random boundary. These fallbacks apply only
     * when null was passed to setBoundary or setCharset, so both fields are never null.
     */
    private MultiBody(final Builder builder) {
        mBoundary = null != builder.mBoundary ? builder.mBoundary : generateBoundary();
        mCharset = null != builder.mCharset ? builder.mCharset : Charset.forName("UTF-8"); // UTF-8 is the default charset
        // This is a read-only view of the builder's list, not a copy. Parts added to the same
        // Builder after build() also show up in this body.
        mParts = Collections.unmodifiableList(builder.mParts);
    }

    public String getBoundary() {
        return mBoundary;
    }

    @Override
    public Charset getCharset() {
        return mCharset;
    }

    @Override
    public <T> T getContent(final Deserializer<T> deserializer) throws IOException {
        return super.getContent(deserializer);
    }

    @Override
    public long getContentLength() throws IOException {
        return super.getContentLength();
    }

    @Override
    public MimeType getContentType() {
        final StringBuilder builder = new StringBuilder();
        builder.append("multipart/form-data");
        builder.append("; boundary=");
        builder.append(mBoundary);
        // mCharset is never null here, so the charset parameter is always appended. Example:
        // "multipart/form-data; boundary=abc; charset=UTF-8".
        if (null != mCharset) {
            builder.append("; charset=");
            builder.append(mCharset.name());
        }
        return MimeType.parse(builder.toString());
    }

    @Override
    public void close() throws IOException {
        // Nothing to do
    }

    @Override
    public InputStream getContent() throws IOException {
        // The whole body is buffered in memory to produce the stream, so large parts cost their
        // full size in heap.
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        writeTo(output);

        return new ByteArrayInputStream(output.toByteArray());
    }

    @Override
    public void writeTo(final OutputStream output) throws IOException {
        // The boundary is encoded once with the body charset. Header lines are written with the
        // body charset; dashes and CRLFs are always written as US-ASCII.
        final byte[] boundaryBytes = encode(mCharset, mBoundary);
        for (final Part part : mParts) {
            // --boundary
            writeBytes(DASHES, output);
            writeBytes(boundaryBytes, output);
            writeBytes(CR_LF, output);

            // <part-headers>
            for (final HttpHeader header : part.getHeaders()) {
                writeBytes(encode(mCharset, header.toString()), output);
                writeBytes(CR_LF, output);
            }

            // <part-contents>
            writeBytes(CR_LF, output);
            part.getBody().writeTo(output);
            writeBytes(CR_LF, output);
        }

        // --boundary--
        writeBytes(DASHES, output);
        writeBytes(boundaryBytes, output);
        writeBytes(DASHES, output);
        writeBytes(CR_LF, output);
    }

    private static byte[] encode(final Charset charset, final String string) {
        // Only the bytes up to remaining() are copied, so any spare capacity in the backing array
        // is dropped.
        final ByteBuffer encoded = charset.encode(CharBuffer.wrap(string));
        final byte[] data = new byte[encoded.remaining()];
        System.arraycopy(encoded.array(), 0, data, 0, data.length);

        return data;
    }

    private static String generateBoundary() {
        final StringBuilder builder = new StringBuilder();
        final Random rand = new Random();
        // nextInt(11) yields 0 to 10, so the length is 30 to 40. A fresh Random is created on each
        // call.
        final int count = rand.nextInt(11) + 30; // a random size from 30 to 40
        for (int i = 0; i < count; i++) {
            builder.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return builder.toString();
    }

    private static void writeBytes(final String string, final OutputStream output) throws IOException {
        output.write(encode(Charset.forName("US-ASCII"), string));
    }

    private static void writeBytes(final byte[] bytes, final OutputStream output) throws IOException {
        output.write(bytes, 0, bytes.length);
    }

    /**
     * The builder pattern to build a {@link MultiBody}.
     */
    public static final class Builder {

        private final List<Part> mParts = new ArrayList<>();
        private String mBoundary;
        private Charset mCharset;

        /**
         * Defaults are set here, so build() works even without calling setCharset or setBoundary.
         */
        public Builder() {        // The default charset of MutiParts is UTF-8
            mCharset = Charset.forName("UTF-8");

            // Generates a random boundary as default
            mBoundary = generateBoundary();
        }

        public Builder addPart(final Part part) {
            mParts.add(part);

            return Builder.this;
        }

        public Builder addPart(final String name, final MultipartEntity body) {
            return addPart(new Part(name, body));
        }

        public Builder addPart(final String name, final byte[] value) {
            return addPart(name, new ByteArrayMultiBody(value));
        }

        public Builder addPart(final String name, final byte[] value, final MimeType mimeType) {
            return addPart(name, new ByteArrayMultiBody(value, mimeType));
        }

        public Builder addPart(final String name, final byte[] value, final String filename) {
            return addPart(name, new ByteArrayMultiBody(value, filename));
        }

        /**
         * Any object is sent as its String.valueOf text. A null value becomes the text "null".
         */
        public Builder addPart(final String name, final Object value) {
            return addPart(name, value, MimeType.TEXT_PLAIN);
        }

        public Builder addPart(final String name, final Object value, final MimeType mimeType) {
            return addPart(name, new StringMultiBody(String.valueOf(value), mimeType));
        }

        public MultiBody build() {
            return new MultiBody(Builder.this);
        }

        public String getBoundary() {
            return mBoundary;
        }

        public Charset getCharset() {
            return mCharset;
        }

        public Builder setBoundary(final String boundary) {
            mBoundary = boundary;

            return Builder.this;
        }

        public Builder setCharset(final Charset charset) {
            mCharset = charset;

            return Builder.this;
        }
    }

    /**
     * A multipart http body contains one or more parts, and each part has its headers and a http body(text, file, etc).
     */
    public static class Part {

        public final String name;
        public final MultipartEntity body;
        public final List<HttpHeader> headers;

        public Part(final String name, final MultipartEntity body) {
            this.name = name;
            this.body = body;

            final List<HttpHeader> headers = new ArrayList<>();
            // The headers are computed once from the body, so later changes to the body do not
            // change them. They are written in this order.
            headers.add(new SimpleHttpHeader(CONTENT_DISPOSITION, buildContentDisposition(body)));
            headers.add(new SimpleHttpHeader(CONTENT_TYPE, body.getContentType().toString()));
            headers.add(new SimpleHttpHeader(CONTENT_TRANSFER_ENCODING, body.getTransferEncoding()));
            this.headers = Collections.unmodifiableList(headers);
        }

        public MultipartEntity getBody() {
            return body;
        }

        public List<HttpHeader> getHeaders() {
            return headers;
        }

        public String getName() {
            return name;
        }

        public String buildContentDisposition(final MultipartEntity body) {
            final StringBuilder builder = new StringBuilder();
            builder.append("form-data");
            builder.append("; name=\"");
            builder.append(getName());
            builder.append("\"");
            final String filename = body.getFilename();
            // The name and filename are inserted without escaping, so a quote inside either would
            // break the header.
            if (null != filename) {                                                                            // If a file name is appended, adding to the headers
                builder.append("; filename=\"");
                builder.append(filename);
                builder.append("\"");
            }
            return builder.toString();
        }
    }

    // The Content-Disposition.
    private static final String CONTENT_DISPOSITION = "Content-Disposition";

    // The Content-Transfer-Encoding of the current part.
    private static final String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";

    // The Content-Type of each part.
    private static final String CONTENT_TYPE = "Content-Type";
}
