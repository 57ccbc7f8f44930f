/*
 * Gives scripts static access to the single OnePushSocketManager, with each method forwarding
 * unchanged to getInstance(). The expected order is setup first, which needs the manager's init to
 * have run and a login token, then startConnect. Data and connection-result listeners can be set
 * at any time and take effect on the next event.
 */
package com.didi.hummerx.internal.tcp;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@Component("HMXISocket")
public class HMXISocket {

    /**
     * jsapi: 推单 Tcp-Socket 模块：添加数据监听回调
     */
    @JsMethod("addRecvDataListener")
    public static void addRecvDataListener(JSCallback listener) {
        OnePushSocketManager.getInstance().addRecvDataListener(listener);
    }

    /**
     * jsapi: 判断推单 Tcp-Socket 模块连接状态
     */
    @JsMethod("isConnected")
    public static boolean isConnected() {
        return OnePushSocketManager.getInstance().isConnected();
    }

    /**
     * jsapi: 移除推单 Tcp-Socket 模块连接数据监听回调
     */
    @JsMethod("removeRecvDataListener")
    public static void removeRecvDataListener(JSCallback listener) {
        OnePushSocketManager.getInstance().removeRecvDataListener(listener);
    }

    /**
     * jsapi: 设置推单 Tcp-Socket 连接状态回调
     */
    @JsMethod("setConnectResultListener")
    public static void setConnectResultListener(JSCallback listener) {
        OnePushSocketManager.getInstance().setConnectResultListener(listener);
    }

    /**
     * jsapi: 设置推单 Tcp-Socket 连接信息
     */
    @JsMethod("setup")
    public static int setup() {
        // Returns 1 when the connection options and listeners were set, and 10 when the context or
        // token is missing.
        return OnePushSocketManager.getInstance().setup();
    }

    /**
     * jsapi: 开始连接推单 Tcp-Socket
     */
    @JsMethod("startConnect")
    public static void startConnect() {
        OnePushSocketManager.getInstance().startConnect();
    }

    /**
     * jsapi: 停止连接推单 Tcp-Socket
     */
    @JsMethod("stopSocket")
    public static void stopSocket() {
        OnePushSocketManager.getInstance().stopSocket();
    }
}
