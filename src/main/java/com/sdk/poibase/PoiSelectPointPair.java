/*
 * Holds one selected address: the chosen RpcPoi, the selected city, an address type and a source
 * type. PoiSelectParam keeps one pair for the start and one for the end, and its validity checks
 * call isRpcPoiValid here.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

/**
 * @Description 地址选点结果信息载体
 */
@SuppressWarnings("unused")
public class PoiSelectPointPair implements Serializable, Cloneable {
    private static final long serialVersionUID = -8924097149589702118L;

    /**
     * 地址类型，请根据不同的地址类型使用不同的图钉和可使用字段
     */
    public int addressType;

    /***************base***************/
    /**
     * 选地址的rpc对象
     */
    public RpcPoi rpcPoi;

    /**
     * 接口数据的来源
     */
    public int sourceType;

    /**
     * 当前选中的城市
     */
    public RpcCity rpcCity;

    /**
     * If super.clone() throws, the stack trace is printed and null is returned.
     */
    @Override
    public PoiSelectPointPair clone() {
        PoiSelectPointPair mPoiSelectPointPair = null;
        try {
            mPoiSelectPointPair = (PoiSelectPointPair)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return mPoiSelectPointPair;
    }

    /**
     * Returns false for a null rpcPoi, so callers need no null check before calling.
     */
    public boolean isRpcPoiValid() {
        return null != rpcPoi && rpcPoi.isValid();
    }

    @Override
    public String toString() {
        return "PoiSelectPointPair{" +
                "addressType=" + addressType +
                ", rpcPoi=" + rpcPoi +
                ", sourceType=" + sourceType +
                ", rpcCity=" + rpcCity +
                '}';
    }

    public PoiSelectPointPair() {}

    public PoiSelectPointPair(RpcPoi mPoi) {
        this.rpcPoi = mPoi;
    }
}
