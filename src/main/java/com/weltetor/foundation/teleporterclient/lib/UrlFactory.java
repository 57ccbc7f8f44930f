package com.weltetor.foundation.teleporterclient.lib;

/**
 * 房间服务器（APP Server）的地址；私有云场景由 configServerForPriCloud 设置。
 */
public class UrlFactory {
    private static String host;
    private static int port;

    public static void setHost(String host) {
        UrlFactory.host = host;
    }

    public static void setPort(int port) {
        UrlFactory.port = port;
    }
}
