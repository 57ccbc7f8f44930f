/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGBIMission_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGBIMission_t {
    private long fButtonCnt;
    private RGVBIButtonInfo_t fButtonInfo;
    private RGGeoPoint_t fMissionCoors;
    private long fMissionCoorsCnt;
    private SWIGTYPE_p_unsigned_char fMissionDisplayPb;
    private int fMissionDisplayPbSize;
    private long fMissionId;
    private int[] fMissionPicUrl;
    private int[] fMissionTitle;
    private int[] fMissionTitlePicUrl;
    private int fMissionType;
    private java.math.BigInteger fRouteId;
    private long fShapeType;
    private RGGeoPoint_t fShowPoss;
    private long fShowPossCnt;

    public long getButtonCnt() {
        return fButtonCnt;
    }

    public RGVBIButtonInfo_t getButtonInfo() {
        return fButtonInfo;
    }

    public RGGeoPoint_t getMissionCoors() {
        return fMissionCoors;
    }

    public long getMissionCoorsCnt() {
        return fMissionCoorsCnt;
    }

    public SWIGTYPE_p_unsigned_char getMissionDisplayPb() {
        return fMissionDisplayPb;
    }

    public int getMissionDisplayPbSize() {
        return fMissionDisplayPbSize;
    }

    public long getMissionId() {
        return fMissionId;
    }

    public int[] getMissionPicUrl() {
        return fMissionPicUrl;
    }

    public int[] getMissionTitle() {
        return fMissionTitle;
    }

    public int[] getMissionTitlePicUrl() {
        return fMissionTitlePicUrl;
    }

    public int getMissionType() {
        return fMissionType;
    }

    public java.math.BigInteger getRouteId() {
        return fRouteId;
    }

    public long getShapeType() {
        return fShapeType;
    }

    public RGGeoPoint_t getShowPoss() {
        return fShowPoss;
    }

    public long getShowPossCnt() {
        return fShowPossCnt;
    }

    public void setButtonCnt(long value) {
        this.fButtonCnt = value;
    }

    public void setButtonInfo(RGVBIButtonInfo_t value) {
        this.fButtonInfo = value;
    }

    public void setMissionCoors(RGGeoPoint_t value) {
        this.fMissionCoors = value;
    }

    public void setMissionCoorsCnt(long value) {
        this.fMissionCoorsCnt = value;
    }

    public void setMissionDisplayPb(SWIGTYPE_p_unsigned_char value) {
        this.fMissionDisplayPb = value;
    }

    public void setMissionDisplayPbSize(int value) {
        this.fMissionDisplayPbSize = value;
    }

    public void setMissionId(long value) {
        this.fMissionId = value;
    }

    public void setMissionPicUrl(int[] value) {
        this.fMissionPicUrl = value;
    }

    public void setMissionTitle(int[] value) {
        this.fMissionTitle = value;
    }

    public void setMissionTitlePicUrl(int[] value) {
        this.fMissionTitlePicUrl = value;
    }

    public void setMissionType(int value) {
        this.fMissionType = value;
    }

    public void setRouteId(java.math.BigInteger value) {
        this.fRouteId = value;
    }

    public void setShapeType(long value) {
        this.fShapeType = value;
    }

    public void setShowPoss(RGGeoPoint_t value) {
        this.fShowPoss = value;
    }

    public void setShowPossCnt(long value) {
        this.fShowPossCnt = value;
    }
}
