/*
 * Serializable record of GPS coordinates as strings, an address and picture, video and voice
 * paths.
 */
package com.privinex.dg.gdlibrary.modle;

import java.io.Serializable;

public class UserModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable after the class changes.
     */
    private static final long serialVersionUID = -2004486389398310700L;
    public String gpsX;//经度
    public String gpsY;//纬度
    public String address;
    public String picPath;
    public String videoPath;
    public String vociePath;





}
