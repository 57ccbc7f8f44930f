package com.didiglobal.rabbit.interceptor;

import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Holds the body type of answers that came back over the long connection without content; the
 * HTTP log skips those bodies.
 */
public class TransInterceptor {

    public static class NoContentResponseBody extends ResponseBody {
        @Nullable
        @Override
        public MediaType contentType() {
            return null;
        }

        @Override
        public long contentLength() {
            return 0;
        }

        @Override
        public BufferedSource source() {
            return new Buffer();
        }
    }
}
