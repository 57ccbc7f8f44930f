/*
 * Holds the dashcam serial, device id and auth key that CamManager reads when connecting.
 */
package com.didi.daijia.camera;

import androidx.annotation.Keep;

public class CamParam {

    /**
     * 车记sn，设备唯一标识
     */
    @Keep
    public String deviceSN;

    /**
     * 设备标识
     */
    @Keep
    public String deviceId;

    /**
     * 鉴权key
     */
    @Keep
    public String authKey;

}
