package com.sdk.poibase.model.recoperation;

import com.sdk.poibase.model.HttpResultBase;

/**
 * Answer of an operation on a recommended poi; only its head (errno) is read.
 */
public class RpcRecOperation extends HttpResultBase {
}
