/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDITrafficImage_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficImage_t {
    private int fEventUsefulCount;
    private int fEventUselessCount;
    private int[] fImageSource;
    private int fImgInterval;
    private int fJamImgUrlCnt;
    private SWIGTYPE_p_unsigned_short fJamImgUrls;
    private int fJamLength;
    private int fJamThumbImgUrlCnt;
    private int fJamVideoThumbUrlCnt;
    private SWIGTYPE_p_unsigned_short fJamVideoThumbUrls;
    private int fJamVideoUrlCnt;
    private SWIGTYPE_p_unsigned_short fJamVideoUrls;
    private RGGeoPoint_t fPicPos;
    private int fPriority;
    private int[] fRoadName;
    private int fStatus;
    private SWIGTYPE_p_unsigned_short fThumbUrls;

    public int getEventUsefulCount() {
        return fEventUsefulCount;
    }

    public int getEventUselessCount() {
        return fEventUselessCount;
    }

    public int[] getImageSource() {
        return fImageSource;
    }

    public int getImgInterval() {
        return fImgInterval;
    }

    public int getJamImgUrlCnt() {
        return fJamImgUrlCnt;
    }

    public SWIGTYPE_p_unsigned_short getJamImgUrls() {
        return fJamImgUrls;
    }

    public int getJamLength() {
        return fJamLength;
    }

    public int getJamThumbImgUrlCnt() {
        return fJamThumbImgUrlCnt;
    }

    public int getJamVideoThumbUrlCnt() {
        return fJamVideoThumbUrlCnt;
    }

    public SWIGTYPE_p_unsigned_short getJamVideoThumbUrls() {
        return fJamVideoThumbUrls;
    }

    public int getJamVideoUrlCnt() {
        return fJamVideoUrlCnt;
    }

    public SWIGTYPE_p_unsigned_short getJamVideoUrls() {
        return fJamVideoUrls;
    }

    public RGGeoPoint_t getPicPos() {
        return fPicPos;
    }

    public int getPriority() {
        return fPriority;
    }

    public int[] getRoadName() {
        return fRoadName;
    }

    public int getStatus() {
        return fStatus;
    }

    public SWIGTYPE_p_unsigned_short getThumbUrls() {
        return fThumbUrls;
    }

    public void setEventUsefulCount(int value) {
        this.fEventUsefulCount = value;
    }

    public void setEventUselessCount(int value) {
        this.fEventUselessCount = value;
    }

    public void setImageSource(int[] value) {
        this.fImageSource = value;
    }

    public void setImgInterval(int value) {
        this.fImgInterval = value;
    }

    public void setJamImgUrlCnt(int value) {
        this.fJamImgUrlCnt = value;
    }

    public void setJamImgUrls(SWIGTYPE_p_unsigned_short value) {
        this.fJamImgUrls = value;
    }

    public void setJamLength(int value) {
        this.fJamLength = value;
    }

    public void setJamThumbImgUrlCnt(int value) {
        this.fJamThumbImgUrlCnt = value;
    }

    public void setJamVideoThumbUrlCnt(int value) {
        this.fJamVideoThumbUrlCnt = value;
    }

    public void setJamVideoThumbUrls(SWIGTYPE_p_unsigned_short value) {
        this.fJamVideoThumbUrls = value;
    }

    public void setJamVideoUrlCnt(int value) {
        this.fJamVideoUrlCnt = value;
    }

    public void setJamVideoUrls(SWIGTYPE_p_unsigned_short value) {
        this.fJamVideoUrls = value;
    }

    public void setPicPos(RGGeoPoint_t value) {
        this.fPicPos = value;
    }

    public void setPriority(int value) {
        this.fPriority = value;
    }

    public void setRoadName(int[] value) {
        this.fRoadName = value;
    }

    public void setStatus(int value) {
        this.fStatus = value;
    }

    public void setThumbUrls(SWIGTYPE_p_unsigned_short value) {
        this.fThumbUrls = value;
    }
}
