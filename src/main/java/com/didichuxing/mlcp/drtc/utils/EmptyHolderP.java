package com.didichuxing.mlcp.drtc.utils;

/**
 * 用来作唯一参数重载,NetworkHelper构造方法的区分。
 */
public final class EmptyHolderP {
}
