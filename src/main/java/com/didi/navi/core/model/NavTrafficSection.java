package com.didi.navi.core.model;

import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.model.LatLng;

/**
 * One congested stretch of the route as the guidance engine reports it: where it starts and ends
 * (route point index, shape offset and offset rate within that link), its length and the time it
 * costs, the kind of hold-up (trafficSectionType: 1 accident, 3 school, 4 hospital, 5 a jam with
 * a picture), the accident text and icon or the picture bubble, the event it belongs to, and
 * whether the map engine drew it, with the start point the map moved it to.
 */
public class NavTrafficSection {
    private int startNum;
    private int endNum;
    private double startShapeOffset;
    private double endShapeOffset;
    private float startOffsetRate;
    private float endOffsetRate;
    private int distance;
    private int time;
    private int trafficSectionType;
    private String accidentInfo;
    private MapTrafficIcon mapTrafficIcon;
    private ClickBlockBubbleParam blockBubbleParam;
    private long eventId;
    private boolean fromMapEngine;
    private LatLng flexibleStartPoint;

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public double getStartShapeOffset() {
        return startShapeOffset;
    }

    public void setStartShapeOffset(double startShapeOffset) {
        this.startShapeOffset = startShapeOffset;
    }

    public double getEndShapeOffset() {
        return endShapeOffset;
    }

    public void setEndShapeOffset(double endShapeOffset) {
        this.endShapeOffset = endShapeOffset;
    }

    public float getStartOffsetRate() {
        return startOffsetRate;
    }

    public void setStartOffsetRate(float startOffsetRate) {
        this.startOffsetRate = startOffsetRate;
    }

    public float getEndOffsetRate() {
        return endOffsetRate;
    }

    public void setEndOffsetRate(float endOffsetRate) {
        this.endOffsetRate = endOffsetRate;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTrafficSectionType() {
        return trafficSectionType;
    }

    public void setTrafficSectionType(int trafficSectionType) {
        this.trafficSectionType = trafficSectionType;
    }

    public String getAccidentInfo() {
        return accidentInfo;
    }

    public void setAccidentInfo(String accidentInfo) {
        this.accidentInfo = accidentInfo;
    }

    public MapTrafficIcon getMapTrafficIcon() {
        return mapTrafficIcon;
    }

    public void setMapTrafficIcon(MapTrafficIcon mapTrafficIcon) {
        this.mapTrafficIcon = mapTrafficIcon;
    }

    public ClickBlockBubbleParam getBlockBubbleParam() {
        return blockBubbleParam;
    }

    public void setBlockBubbleParam(ClickBlockBubbleParam blockBubbleParam) {
        this.blockBubbleParam = blockBubbleParam;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public boolean isFromMapEngine() {
        return fromMapEngine;
    }

    public void setFromMapEngine(boolean fromMapEngine) {
        this.fromMapEngine = fromMapEngine;
    }

    public LatLng getFlexibleStartPoint() {
        return flexibleStartPoint;
    }

    public void setFlexibleStartPoint(LatLng flexibleStartPoint) {
        this.flexibleStartPoint = flexibleStartPoint;
    }

    @Override
    public String toString() {
        return "NavTrafficSection{type=" + trafficSectionType + ", start=" + startNum + ", end=" + endNum + ", distance="
                + distance + ", time=" + time + ", eventId=" + eventId + "}";
    }
}
