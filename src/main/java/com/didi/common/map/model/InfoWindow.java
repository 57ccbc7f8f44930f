package com.didi.common.map.model;

/**
 * 信息窗口类
 *
 */
public final class InfoWindow {
}
