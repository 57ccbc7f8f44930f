package com.didi.alvilix.driver.utils;

public class NettyUtils {
    /**
     * Must run before Netty derives its default machine id, because the property is read when
     * Netty first generates it.
     */
    public static void setMachineId() {
        // 为 netty 指定固定的 machineId
        System.setProperty("io.netty.machineId","0-0-0-0-0-0-0-0");
    }
}
