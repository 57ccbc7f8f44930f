package com.didiglobal.rabbit.stat.model;

import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.Proxy;

import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;

/**
 * The connection one attempt ran on: proxy, protocol, the address it dialled (address) and the
 * peer it reached (remoteAddress), whether it was reused, and the TLS version ("" without TLS).
 */
public class ConnectInfo {
    @Nullable public final Proxy proxy;
    @Nullable public final Protocol protocol;
    @Nullable public final InetAddress address;
    @Nullable public final InetAddress remoteAddress;
    public final boolean reused;
    public final String tls;

    /** From a connect attempt that failed: nothing was reached. */
    public ConnectInfo(@Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable InetAddress address) {
        this.proxy = proxy;
        this.protocol = protocol;
        this.address = address;
        this.remoteAddress = null;
        this.reused = false;
        this.tls = "";
    }

    /** From the connection OkHttp handed the call. */
    public ConnectInfo(Connection connection, boolean reused) {
        this.proxy = connection.route().proxy();
        this.protocol = connection.protocol();
        this.address = connection.route().socketAddress().getAddress();
        this.remoteAddress = connection.socket().getInetAddress();
        this.reused = reused;
        Handshake handshake = connection.handshake();
        this.tls = handshake == null ? "" : handshake.tlsVersion().javaName();
    }
}
