/*
 * Wraps an OkHttp response body so that reads through its source report download progress, while
 * content type and length come straight from the wrapped body. Both the reported total and the
 * running count start from breakpointBytes, so a resumed download shows progress over the whole
 * file rather than just this request.
 */
package com.didi.mait.sdk.http;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

class ProgressResponseBody extends ResponseBody {

    public ResponseBody wrappedBody;
    public ProgressCallback progressCallback;
    public long breakpointBytes = 0;

    public ProgressResponseBody(ResponseBody responseBody, long breakpointBytes,
                                ProgressCallback progressCallback) {
        wrappedBody = responseBody;
        this.breakpointBytes = breakpointBytes;
        this.progressCallback = progressCallback;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return wrappedBody.contentType();
    }

    @Override
    public long contentLength() {
        return wrappedBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new ForwardingSource(wrappedBody.source()) {
            // Starts at the bytes already on disk, so progress covers the whole file.
            public long bytesRead = breakpointBytes;

            public long totalBytes = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // The total is computed on the first read, for example 3000 remaining plus 1000
                // saved gives 4000; an unknown length of -1 throws instead.
                if (totalBytes == 0) {
                    if (contentLength() == -1) {
                        throw new RuntimeException("File is not exist");
                    } else {
                        totalBytes = contentLength() + breakpointBytes;
                    }
                }

                long bytesCurrentRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing to the count but still triggers a
                // progress report.
                bytesRead += bytesCurrentRead != -1 ? bytesCurrentRead : 0;
                progressCallback.onProgress(totalBytes, bytesRead);
                return bytesCurrentRead;
            }
        });
    }

}
