/*
 * Holds the integer action ids of the street-view plugin; the private constructor blocks
 * instantiation.
 */
package com.didi.beatles.im.plugin.street;

public final class IMStreetConstant {

    /**
     * 街景功能--手机底部菜单id
     */
    public static final int IM_ACTION_GET_STREET_SPACE = 7;

    /**
     * 触发发送一条街景消息
     */
    public static final int IM_ACTION_SEND_STREET_SPACE = 8;

    private IMStreetConstant() {

    }

}
