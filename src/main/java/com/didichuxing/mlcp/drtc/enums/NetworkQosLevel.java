package com.didichuxing.mlcp.drtc.enums;

/** The network's quality as a ping probe measures it ({@code NetworkHelper}); Unknown when none could be had. */
public enum NetworkQosLevel {
    Unknown,
    Good,
    Normal,
    Weak,
    Bad
}
