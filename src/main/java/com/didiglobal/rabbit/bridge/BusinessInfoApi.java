/*
 * Decides for each OkHttp URL whether it matches a business; DEFAULT matches no URL.
 */
package com.didiglobal.rabbit.bridge;

import okhttp3.HttpUrl;

public interface BusinessInfoApi {

    BusinessInfoApi DEFAULT = new BusinessInfoApi() {
        @Override
        public boolean matchesBusiness(HttpUrl tar) {
            return false;
        }

    };

    boolean matchesBusiness(HttpUrl tar);

}
