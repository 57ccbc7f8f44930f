package com.didichuxing.kop.encoding;

/**
 * The device facts a gateway request carries in its "kopds" header (see {@link KOPDSUtil}).
 */
public class KopDS {

    public String deviceId;
    public String brand;
    public String model;
    public String osVersion;
    public String appVersion;
    public String packageName;
    public String networkType;
    public String language;
    /** When the facts were collected, in milliseconds. */
    public long timestamp;
}
