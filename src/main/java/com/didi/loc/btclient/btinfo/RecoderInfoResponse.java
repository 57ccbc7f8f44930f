package com.didi.loc.btclient.btinfo;

/**
 * 录音笔信息接口的返回 ({@link RequestRecorderInfoService#getRecorderInfo}), read by Gson.
 */
public class RecoderInfoResponse {

    /** 0 when the server answered the request; its message otherwise. */
    public int errno;
    public String errmsg;
    /** The recorder bound to the driver, or none when no recorder is bound. */
    public RemoteBLEInfo data;

    /**
     * 录音笔信息: the recorder bound to this driver, as the server gives it and as
     * {@link CacheUtils} keeps it.
     */
    public static class RemoteBLEInfo {
        public String deviceId;
        public String sign;
        public String version;
        public int status;
        public String driverId;
        public String driverPlatNum;
        // When CacheUtils saved it, -1 when never.
        public long cacheTime;
    }
}
