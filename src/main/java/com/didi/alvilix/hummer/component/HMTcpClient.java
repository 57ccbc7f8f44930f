/*
 * Exposes a TCP connection to script code as the TcpClient component. Connect-state and message
 * callbacks from script are wrapped in listener objects that post to the UI thread before calling
 * back. Each wrapper is kept in a map keyed by the callback's identity, so the matching unregister
 * call can find and remove it. Connect, reconnect, close, state queries and sending are passed to
 * getInstance() singletons, so several component instances act through the same managers.
 */
package com.didi.alvilix.hummer.component;

import com.didi.alvilix.tcp.TcpManager;
import com.didi.alvilix.tcp.connect.ConnectListener;
import com.didi.alvilix.tcp.connect.ConnectManager;
import com.didi.alvilix.tcp.connect.ConnectionDispatcher;
import com.didi.alvilix.tcp.message.MessageListener;
import com.didi.alvilix.tcp.message.MessageSender;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;

import java.util.HashMap;
import java.util.Map;

@Component("TcpClient")
public class HMTcpClient {

    /**
     * These are the raw integers scripts receive, both from the connect listener and from
     * getConnectState, so changing them changes what scripts see.
     */
    private static final int CONNECTING = 0;
    private static final int SUCCESS = 1;
    private static final int FAIL = -1;
    private static final int CLOSE = -2;

    /**
     * Keyed by JSCallback.getIdentify(). Registering the same callback twice overwrites the entry,
     * so only the latest wrapper can later be looked up for removal.
     */
    private Map<Long, MessageListener> messageListenerMap = new HashMap<Long, MessageListener>();
    private Map<Long, ConnectListener> connectListenerMap = new HashMap<Long, ConnectListener>();

    // 注册连接状态监听
    @JsMethod("registerConnectListener")
    public void registerConnectListener(final JSCallback callback) {
        if (callback == null) {
            return;
        }
        ConnectListener connectListener = new ConnectListener() {
            @Override
            public void onFail() {
                dispatchState(FAIL);
            }

            @Override
            public void onConnecting() {
                dispatchState(CONNECTING);
            }

            @Override
            public void close() {
                dispatchState(CLOSE);
            }

            @Override
            public void success() {
                dispatchState(SUCCESS);
            }

            // Every state change is posted to the UI thread, so the script callback runs there
            // whichever thread the connection layer notifies from.
            private void dispatchState(final int state) {
                UIThreadUtil.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                callback.call(state);
                            }
                        });
            }
        };
        ConnectionDispatcher.getInstance().addListener(connectListener);
        connectListenerMap.put(callback.getIdentify(), connectListener);
    }

    // 取消注册连接状态监听
    @JsMethod("unregisterConnectListener")
    public void unregisterConnectListener(final JSCallback callback) {
        if (callback == null) {
            return;
        }
        // The wrapper is found only through the identity recorded at registration. If no entry
        // exists, only the release happens.
        callback.release();
        if (connectListenerMap.containsKey(callback.getIdentify())) {
            TcpManager.removeConnectListener(connectListenerMap.get(callback.getIdentify()));
            connectListenerMap.remove(callback.getIdentify());
        }
    }
    // 注册消息监听
    @JsMethod("registerMessageListener")
    public void registerMessageListener(final JSCallback callback) {
        if (callback == null) {
            return;
        }

        final MessageListener messageListener = new MessageListener() {
            @Override
            public void push(final Object object) {
                // The pushed object is forwarded unchanged to script, again on the UI thread.
                UIThreadUtil.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                callback.call(object);
                            }
                        });
            }
        };
        TcpManager.addMessageListener(messageListener);
        messageListenerMap.put(callback.getIdentify(), messageListener);
    }

    // 取消注册消息监听
    @JsMethod("unregisterMessageListener")
    public void unregisterMessageListener(JSCallback callback) {
        if (callback == null) {
            return;
        }
        callback.release();
        if (messageListenerMap.containsKey(callback.getIdentify())) {
            TcpManager.removeMessageListener(messageListenerMap.get(callback.getIdentify()));
            messageListenerMap.remove(callback.getIdentify());
        }
    }

    // 发送消息
    @JsMethod("sendMessage")
    public boolean sendMessage(String data) {
        // Returns the sender's result directly. The invoker converts the script argument to a
        // string first, so null reaches here when no argument was given.
        return MessageSender.getInstance().send(data);
    }

    // 手动连接
    @JsMethod("connect")
    public void connect() {
        ConnectManager.getInstance().connect();
    }

    // 手动重连
    @JsMethod("reConnect")
    public void reConnect() {
        ConnectManager.getInstance().reConnect();
    }

    // 手动关闭
    @JsMethod("close")
    public void close() {
        ConnectManager.getInstance().close();
    }

    // 网络状态获取
    @JsMethod("getConnectState")
    public int getConnectState() {
        // The checks run in order and the first true one wins: if the manager reports both
        // connected and connecting, script sees 1 (SUCCESS). CLOSE (-2) is the fallback when none
        // of the three holds.
        if (ConnectManager.getInstance().isConnected()) {
            return SUCCESS;
        }
        if (ConnectManager.getInstance().isConnecting()) {
            return CONNECTING;
        }
        if (ConnectManager.getInstance().isFailed()) {
            return FAIL;
        }
        return CLOSE;
    }

}
