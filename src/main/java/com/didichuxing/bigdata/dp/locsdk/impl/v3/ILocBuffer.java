/*
 * Buffers location service responses; offer returns a boolean per response.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * 定位策略的缓存接口
 * 
 */
interface ILocBuffer {

    boolean offer(LocationServiceResponse locationServiceResponse);

    void clear();

}
