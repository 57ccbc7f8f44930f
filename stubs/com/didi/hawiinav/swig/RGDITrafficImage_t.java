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
}
