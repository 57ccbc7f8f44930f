package com.didichuxing.mlcp.drtc.utils;

/**
 * 用来作唯一参数重载
 */
public final class EmptyHolderQ {
}
