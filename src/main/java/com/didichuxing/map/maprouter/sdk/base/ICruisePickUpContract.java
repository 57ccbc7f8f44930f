package com.didichuxing.map.maprouter.sdk.base;

/**
 * 巡航接送服务
 */
public interface ICruisePickUpContract extends IContract {
}
