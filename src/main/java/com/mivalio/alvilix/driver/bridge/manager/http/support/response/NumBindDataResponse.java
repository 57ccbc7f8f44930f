/*
 * Ties two NumBindData records, placeOrderPassBindData and passBindData, to the order id in oid.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.support.response;

import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.bridge.manager.http.support.model.NumBindData;

import java.io.Serializable;

@KeepAnnotation
public class NumBindDataResponse implements Serializable {

    public long oid;
    public NumBindData placeOrderPassBindData;
    public NumBindData passBindData;

}
