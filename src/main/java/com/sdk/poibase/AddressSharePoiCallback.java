/*
 * Host-app hooks that report share support and enablement, handle the share click, and share an
 * RpcPoi.
 */
package com.sdk.poibase;

import android.content.Context;

import com.sdk.poibase.model.RpcPoi;

public interface AddressSharePoiCallback {

    boolean isShareSupported();

    void onSharePoiClick(Context context);

    boolean isSharePoiEnabled();

    void sharePoi(Context applicationContext, RpcPoi rpcPoi);
}
