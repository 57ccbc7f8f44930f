package com.didi.nav.driving.sdk.params;

import android.content.Context;

import com.sdk.poibase.AddressSearchCallback;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/**
 * The search page's item choice for the self-driving pages: the chosen place becomes the selected
 * address, which the next search page opens around (DriverRequestSugAddressHelper).
 */
public class SugAddressSearchItemCallback implements AddressSearchCallback, Serializable {

    @Override
    public void onPoiSelect(Context lastPage, RpcPoi rpcPoi, int selectHotPosition) {
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return;
        }
        DriverAddressHelper.getInstance().setSelectedAddress(rpcPoi.base_info);
    }
}
