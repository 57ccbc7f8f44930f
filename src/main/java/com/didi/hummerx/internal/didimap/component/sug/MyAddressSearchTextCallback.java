/*
 * Answers the address SDK's search-text callback by logging the text and ignoring the Activity and
 * type. It is Serializable and stateless.
 */
package com.didi.hummerx.internal.didimap.component.sug;

import android.app.Activity;

import com.didi.hummerx.internal.didimap.utils.LogUtil;
import com.sdk.poibase.AddressSearchTextCallback;

import java.io.Serializable;

public class MyAddressSearchTextCallback implements AddressSearchTextCallback, Serializable {
    @Override
    public void onSearchTextCallBack(String s, Activity activity, int type) {
        LogUtil.d("SUG", "onSearchTextCallBack() s=" + s);
    }
}
