/*
 * Declares the batch update request, which takes a BatchUpdateParam and reports an HttpResultBase
 * to its listener.
 */
package com.sdk.poibase.homecompany;

import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;

public interface IAddressCommonApi {
    void batchUpdate(BatchUpdateParam param, IHttpListener<HttpResultBase> listener);
}
