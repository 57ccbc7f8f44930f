/*
 * Settings for the boarding-point station card: its business callback and a first-show flag.
 */
package com.didi.map.element.card.station.model;

/**
 * 上车点站牌卡片
 */
public class StationCardConfig {
    public StationControllCallback stationControllCallback;
    //针对展示站牌后的SDK二闪问题,控制首次展示
    public boolean isFirstPopStationCard = true;
}
