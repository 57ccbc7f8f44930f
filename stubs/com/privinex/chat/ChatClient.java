package com.privinex.chat;

import android.content.Context;

import com.privinex.base.callback.CallBack;
import com.privinex.sdk.callback.Callback;

/**
 * Stand-in for the chat SDK's client of the customer-service chat and video-call server, which
 * can't be had here. init keeps the options; login and checkLogin fail as a network error
 * (AccountManager.ERROR_NETWORK), so no account is ever logged in; logout succeeds locally.
 */
public final class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private final CallManager callManager = new CallManager();
    private final VideoSession videoSession = new VideoSession();
    private final MessagePoller messagePoller = new MessagePoller();
    private Options options;
    private String currentUserName;

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        this.options = options;
        return context != null && options != null;
    }

    public CallManager getCallManager() {
        return callManager;
    }

    public VideoSession videoSession() {
        return videoSession;
    }

    public MessagePoller messagePoller() {
        return messagePoller;
    }

    public ChatManager getChatManager() {
        return ChatManager.getInstance();
    }

    public void login(String userName, String password, Callback callback) {
        callback.onError(AccountManager.ERROR_NETWORK, "no chat server here to log in " + userName);
    }

    public void checkLogin(String userName, String password, Callback callback) {
        login(userName, password, callback);
    }

    public void logout(boolean unbindToken, CallBack callback) {
        currentUserName = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedIn() {
        return currentUserName != null;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    /**
     * 初始化配置
     */
    public static class Options {
        boolean debugMode;
        String token;
        String tenantId;
        String kefuServerUrl;
        String agentServerHost;
        String imServerHost;
        int serverPort;
        boolean defaultConfig;
        boolean extraConfig;

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public void setKefuServerUrl(String kefuServerUrl) {
            this.kefuServerUrl = kefuServerUrl;
        }

        public void setAgentServerHost(String agentServerHost) {
            this.agentServerHost = agentServerHost;
        }

        public void setImServerHost(String imServerHost) {
            this.imServerHost = imServerHost;
        }

        public void setServerPort(int serverPort) {
            this.serverPort = serverPort;
        }

        public void enableDefaultConfig() {
            defaultConfig = true;
        }

        public void enableExtraConfig() {
            extraConfig = true;
        }
    }
}
