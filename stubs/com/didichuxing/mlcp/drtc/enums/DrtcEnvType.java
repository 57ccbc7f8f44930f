package com.didichuxing.mlcp.drtc.enums;

/** Stand-in for the DRTC SDK (outside real-time call engine, not served): the server environment. */
public enum DrtcEnvType {
    ENV_PROD_CN
}
