/*
 * Asks the host loaded through IMHostLoader to send a street-view share message, passing the
 * current order status, and returns the host's boolean result.
 */
package com.didi.beatles.im.plugin.street;

import com.didi.beatles.im.protocol.host.IMHostLoader;

public class IMStreetBridge {

    /**
     * 发送街景分享消息
     *
     * @param curOrderStatus 当前订单状态
     */
    public static boolean sendStreetMessage(int curOrderStatus) {
        return IMHostLoader.getHost().invoke(
                "send_street_message", curOrderStatus);
    }

}
