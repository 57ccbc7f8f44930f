/*
 * Decides for each OkHttp URL whether shouldHook applies; DEFAULT answers false for every URL.
 */
package com.didiglobal.rabbit.bridge;

import okhttp3.HttpUrl;

public interface TransHook {

    TransHook DEFAULT = new TransHook() {
        @Override
        public boolean shouldHook(HttpUrl tar) {
            return false;
        }
    };

    boolean shouldHook(HttpUrl tar);

}
