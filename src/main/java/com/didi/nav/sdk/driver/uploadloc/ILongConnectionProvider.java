/*
 * A persistent connection that callers check with isConnected before sending a PushMessageData.
 */
package com.didi.nav.sdk.driver.uploadloc;

public interface ILongConnectionProvider {
    /**
     * 长连接是否可用
     */
    boolean isConnected();
    /**
     * 发送数据
     */
    void send(PushMessageData data);
}
