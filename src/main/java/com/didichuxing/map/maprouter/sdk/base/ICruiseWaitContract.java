package com.didichuxing.map.maprouter.sdk.base;

/**
 * 实时巡游接口
 */
public interface ICruiseWaitContract extends IWaitContract {

}
