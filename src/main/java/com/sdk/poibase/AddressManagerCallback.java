/*
 * Host-app login hook; isLogined reports false unless an implementation overrides it.
 */
package com.sdk.poibase;

import android.content.Context;

public interface AddressManagerCallback {
    void toLogin(Context context, double longitude, double latitude, String returnId);

    default boolean isLogined() {
        return false;
    }
}
