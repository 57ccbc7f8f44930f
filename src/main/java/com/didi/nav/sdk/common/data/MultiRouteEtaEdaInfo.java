/*
 * Plain holder of one route's arrival time, distance and total jammed length, all as longs.
 */
package com.didi.nav.sdk.common.data;

@SuppressWarnings("unused")
public class MultiRouteEtaEdaInfo {

    public long eta;//预计到达时间

    public long eda;//预计到达距离

    public long jamLength;//拥堵路段的总长度
}
