/*
 * Extends the KDLatLng coordinate type, so each result carries a location plus the name and
 * address text added here.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.order.response;

import android.annotation.SuppressLint;

import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.component.gaode.domain.KDLatLng;

/**
 * 修改目的地返回结果
 */
@SuppressLint("ParcelCreator")
@KeepAnnotation
public class ModifyAddrResponse extends KDLatLng {

    public String name;
    public String address;
}
