package com.didichuxing.tracklib.component.http;

import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.MultipartEntity;

/**
 * An abstract multipart entity.
 */
public abstract class AbstractMultiBody extends HttpBody implements MultipartEntity {

    /**
     * Both fields are fixed at construction and returned as given. Either may be null, and null is
     * not replaced with a default.
     */
    private final MimeType mMimeType;
    private final String mFilename;

    /**
     * Constructs an {@link AbstractMultiBody} with the given {@link MimeType} and filename for attached it.
     *
     * @param mimeType the {@link MimeType} of this entity.
     * @param filename the filename for attached it, or {@code null} if the filename is not used.
     */
    public AbstractMultiBody(final MimeType mimeType, final String filename) {
        mMimeType = mimeType;
        // A non-null filename makes MultiBody.Part add a filename attribute to its
        // Content-Disposition header.
        mFilename = filename;
    }

    @Override
    public MimeType getContentType() {
        return AbstractMultiBody.this.mMimeType;
    }

    @Override
    public String getFilename() {
        return AbstractMultiBody.this.mFilename;
    }
}
