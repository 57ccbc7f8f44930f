/*
 * Static entry point for the TCP client. initialize records the host, port, timeout and context in
 * SocketConfig and creates the ConnectManager, MessageDispatcher and ConnectionDispatcher
 * singletons. Every other method forwards to one of those singletons or to MessageSender.
 * Connection control and state go through ConnectManager, connection callbacks through
 * ConnectionDispatcher, incoming messages through MessageDispatcher and outgoing text through
 * MessageSender.
 */
package com.didi.alvilix.tcp;

import android.content.Context;

import com.didi.alvilix.tcp.base.SocketConfig;
import com.didi.alvilix.tcp.connect.ConnectListener;
import com.didi.alvilix.tcp.connect.ConnectManager;
import com.didi.alvilix.tcp.connect.ConnectionDispatcher;
import com.didi.alvilix.tcp.message.MessageDispatcher;
import com.didi.alvilix.tcp.message.MessageListener;
import com.didi.alvilix.tcp.message.MessageSender;

import java.lang.ref.WeakReference;

public class TcpManager {

    /**
     * The anonymous IConfig captures these arguments, so SocketConfig getters return them until
     * initialize is called again. Each getContextReference call wraps the captured context in a
     * new WeakReference.
     */
    public static void initialize(Context appContext, String host, int port, int timeout) {
        SocketConfig.setConfig(new SocketConfig.IConfig() {
            @Override
            public WeakReference<Context> getContextReference() {
                return new WeakReference<>(appContext);
            }

            @Override
            public int getTimeout() {
                return timeout;
            }

            @Override
            public String getHost() {
                return host;
            }

            @Override
            public int getPort() {
                return port;
            }
        });
        // 提前创建各单例
        ConnectManager.getInstance();
        MessageDispatcher.getInstance();
        ConnectionDispatcher.getInstance();
    }

    /**
     * 连接Socket
     */
    public static void startConnection() {
        // ClientSocket.connect blocks until the channel closes, so ConnectManager runs it on its
        // own thread.
        ConnectManager.getInstance().connect();
    }

    /**
     * 停止连接
     */
    public static void stopConnection() {
        ConnectManager.getInstance().disconnect();
    }

    /**
     * 判断Socket是否已连接
     */
    public static boolean isConnected() {
        return ConnectManager.getInstance().isConnected();
    }

    /**
     * 判断Socket是否正在连接
     */
    public static boolean isConnecting() {
        return ConnectManager.getInstance().isConnecting();
    }

    /**
     * 获取当前Socket连接状态
     */
    public static boolean isReady() {
        return ConnectManager.getInstance().isReady();
    }

    /**
     * 设置是否需要Socket自动重连
     */
    public static void setAutoReconnect(boolean isNeedConnect) {
        ConnectManager.getInstance().setAutoReconnect(isNeedConnect);
    }

    /**
     * Forwards straight to ConnectManager, which decides how a reconnect relates to the flag set
     * by setAutoReconnect.
     */
    public static void reconnect() {
        ConnectManager.getInstance().reconnect();
    }

    /**
     * 添加连接回调
     */
    public static void addConnectListener(ConnectListener listener) {
        ConnectionDispatcher.getInstance().addListener(listener);
    }

    public static void addMessageListener(MessageListener listener) {
        MessageDispatcher.getInstance().addListener(listener);
    }

    /**
     * Delegates to the MessageSender singleton, which initialize does not create up front, and
     * returns its result unchanged.
     */
    public static boolean sendMessage(String message) {
        return MessageSender.getInstance().send(message);
    }

    /**
     * 移除连接回调
     */
    public static void removeConnectListener(ConnectListener listener) {
        ConnectionDispatcher.getInstance().removeListener(listener);
    }

    public static void removeMessageListener(MessageListener listener) {
        MessageDispatcher.getInstance().removeListener(listener);
    }
}
