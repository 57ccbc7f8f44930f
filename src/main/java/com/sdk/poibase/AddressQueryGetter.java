/*
 * Requests RpcRecSug results for the string s and delivers them to the given IHttpListener.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.recsug.RpcRecSug;

public interface AddressQueryGetter {

    void queryRecSug(final String s, IHttpListener<RpcRecSug> listener);
}
