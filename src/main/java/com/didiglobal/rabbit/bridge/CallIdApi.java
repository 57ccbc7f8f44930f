/*
 * Tests whether an OkHttp URL passes matchesCallId; DEFAULT returns false for every URL.
 */
package com.didiglobal.rabbit.bridge;

import okhttp3.HttpUrl;

public interface CallIdApi {
    CallIdApi DEFAULT = new CallIdApi() {
        @Override
        public boolean matchesCallId(HttpUrl tar) {
            return false;
        }
    };

    boolean matchesCallId(HttpUrl tar);
}
