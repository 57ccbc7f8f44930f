/*
 * Declares a server-time sync call and a getter for the current server time as a long.
 */
package com.didichuxing.swarm.toolkit;

public interface TimeService {

    /**
     * 同步服务器时间
     */
    void sync();

    /**
     * 获取服务器当前时间
     */
    long getServerTime();
}
