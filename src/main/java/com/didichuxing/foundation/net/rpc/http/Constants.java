/*
 * Shared constants for the RPC HTTP package: the supported URL schemes, a debug flag that is
 * always off, and thread pool sizes scaled to the CPU count read when the class loads.
 */
package com.didichuxing.foundation.net.rpc.http;

interface Constants {

    /**
     * 非抽象的URL协议。
     */
    String PROTOCOL_HTTP = "http", PROTOCOL_HTTPS = "https";

    /**
     * 支持的URL协议列表。
     */
    String[] SUPPORTED_SCHEMES = {PROTOCOL_HTTP, PROTOCOL_HTTPS};

    /**
     * 调试开关。
     */
    boolean DEBUGGABLE = initDebuggable();

    /**
     * 默认的HTTP Keep-Alive配置。
     */
    int KEEP_ALIVE = 1;

    int NCPU = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 CPUs, the core size is 9, the queue capacity is 13 and the maximum pool size is 17.
     */
    int CORE_POOL_SIZE = NCPU * 2 + 1;

    int BLOCKING_QUEUE_CAPACITY = NCPU * 3 + 1;

    int MAXIMUM_POOL_SIZE = NCPU * 4 + 1;

    /**
     * 初始化调试信息配置。
     *
     * @return 是否处于调试模式。
     */
    static boolean initDebuggable() {
        return false;
    }

}
