package com.sdk.poibase.model.common;

import com.sdk.poibase.model.HttpResultBase;

/**
 * Server answer of the common-address delete (RpcCommonService.delete, /fav/delete): its errno
 * and errmsg.
 */
public class RpcCommonDelete extends HttpResultBase {
}
