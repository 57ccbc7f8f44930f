/*
 * Declares the network location proxy: a switch for network use, a locate call taking a requester
 * and an ErrInfo, and three callbacks passing map-side locations that were received, rejected or
 * corrected.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LocData;

/**
 * 网络定位代理接口
 *
 */
public interface IDIDINetworkLocateProxy {

    void setNetworkEnabled(boolean networkEnabled);

    LocData locate(DIDINLPRequester req, ErrInfo errInfo);

    /**
     * 通知NLP一个地图纠偏回调接口
     * 
     * @param location 地图侧返回的定位数据
     */
    void onLocationReceived(DIDILocation location);

    /**
     * 通知nlp纠偏状态，正在纠偏中
     *
     * @param location 地图侧返回的定位数据
     */
    void onLocationRejected(DIDILocation location);

    /**
     * 通知nlp纠偏状态，完成纠偏，且此时若定位源为NLP，需使用该定位结果
     *
     * @param location 地图侧返回的定位数据
     */
    void onLocationCorrected(DIDILocation location);

}
