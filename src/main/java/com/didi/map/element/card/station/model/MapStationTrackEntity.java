/*
 * Tracking values for the boarding-point station card, read and written as public fields.
 */
package com.didi.map.element.card.station.model;

/**
 * 上车点站牌卡片埋点数据
 */
public class MapStationTrackEntity {

    public String phone;
    public String poi_id;
    public String search_id;
    public int city_Id;
}
