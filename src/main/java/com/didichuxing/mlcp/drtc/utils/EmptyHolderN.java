package com.didichuxing.mlcp.drtc.utils;

/**
 * 纯粹用来作唯一参数重载
 */
public final class EmptyHolderN {

}
