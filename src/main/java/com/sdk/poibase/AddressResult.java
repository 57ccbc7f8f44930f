/*
 * Serializable holder for a single RpcPoi address result.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/**
 * 地址结果
 */
public class AddressResult implements Serializable {
    public RpcPoi address;

}
