package com.didichuxing.mlcp.drtc.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.mlcp.drtc.consts.SDKConsts;
import com.didichuxing.mlcp.drtc.enums.DrtcMessageType;
import com.didichuxing.mlcp.drtc.enums.DrtcPluginRoleType;
import com.didichuxing.mlcp.drtc.enums.DrtcSupportedPlugins;
import com.didichuxing.mlcp.drtc.enums.DrtcTransactionType;
import com.didichuxing.mlcp.drtc.interfaces.IDRTCMessageObserver;
import com.didichuxing.mlcp.drtc.interfaces.IDRTCMessenger;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IDRTCAttachPluginCallbacks;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IDRTCDetachPluginCallbacks;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IDRTCPluginCallbacks;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IDRTCSessionClaimCallbacks;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IDRTCSessionCreationCallbacks;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IDRTCSessionObserver;
import com.didichuxing.mlcp.drtc.interfaces.sfu.IPluginHandleSendMessageCallbacks;
import com.didichuxing.mlcp.drtc.interfaces.sfu.ITransactionCallbacks;
import com.didichuxing.mlcp.drtc.sdk.DrtcPluginHandle;
import com.didichuxing.mlcp.drtc.utils.DrtcWebsocketMessenger;
import com.didichuxing.mlcp.drtc.utils.RandomString;

import java.math.BigInteger;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client of one core session on the signalling server (a JSON protocol over a websocket:
 * create, attach, message, trickle, keepalive, claim, detach, destroy, each answered under its
 * transaction id). It tells its observer what happens, in the observer's terms:
 * onSessionError the signalling link is up, onSessionJoined(reason) it could not start,
 * onUserId the core session exists, onIceCandidate(reason) it could not be made,
 * onSessionReady the link was lost (to be reclaimed), onPeerLeft/onPeerJoin the reclaim
 * succeeded/failed, onDisconnect the media link is weak, onReconnect the session is destroyed.
 */
public class DRTCSessionServer implements IDRTCMessageObserver {
    private static final long KEEPALIVE_MS = 25_000L;

    private final IDRTCSessionObserver observer;
    private final Map<String, ITransactionCallbacks> transactions = new ConcurrentHashMap<>();
    private final Map<BigInteger, DrtcPluginHandle> handles = new ConcurrentHashMap<>();
    private final RandomString randomString = new RandomString();
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable keepAlive = this::sendKeepAlive;
    private Context context;
    private IDRTCMessenger messenger;
    private volatile BigInteger sessionId;
    private volatile boolean claiming;
    private volatile boolean destroyed;

    public DRTCSessionServer(IDRTCSessionObserver observer) {
        this.observer = observer;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public IDRTCSessionObserver getObserver() {
        return observer;
    }

    public Context getContext() {
        return context;
    }

    /** Connects to the configured server; false when no usable server address is set. */
    public boolean start() {
        String url = SDKConsts.SDK_Config().serverHost;
        if (TextUtils.isEmpty(url) || HttpUrl.parse(url.replaceFirst("^ws", "http")) == null) {
            observer.onError("[E] Bad signal server address: " + url);
            return false;
        }
        destroyed = false;
        claiming = false;
        messenger = new DrtcWebsocketMessenger(url, this);
        messenger.connect();
        return true;
    }

    /** Reconnects the signalling link and claims the session again. */
    public void reclaimSession() {
        if (messenger == null || destroyed) {
            return;
        }
        claiming = true;
        messenger.reconnect();
    }

    public void attachPlugin(IDRTCPluginCallbacks callbacks) {
        JSONObject request = request("attach");
        try {
            request.put("plugin", callbacks.getPluginType().getPluginName());
            request.put("opaque_id", callbacks.getHandlePrefix());
        } catch (JSONException ignored) {
        }
        IDRTCAttachPluginCallbacks attach = new IDRTCAttachPluginCallbacks() {
            @Override
            public void onAttachSuccess(JSONObject json, IDRTCPluginCallbacks plugin) {
                BigInteger handleId = new BigInteger(json.optJSONObject("data").optString("id"));
                DrtcPluginHandle handle = new DrtcPluginHandle(DRTCSessionServer.this, plugin, handleId);
                handles.put(handleId, handle);
                plugin.onPluginAttached(handle);
            }

            @Override
            public void onAttachFailure(JSONObject json, IDRTCPluginCallbacks plugin) {
                String error = "Attach plugin failed: " + reason(json);
                plugin.onError(error);
                observer.onIceCandidate(error);
            }
        };
        send(request, DrtcTransactionType.attach, json -> {
            if (isSuccess(json) && json.optJSONObject("data") != null) {
                attach.onAttachSuccess(json, callbacks);
            } else {
                attach.onAttachFailure(json, callbacks);
            }
        });
    }

    /** Sends one plugin message ({"message", "jsep"}) through the handle it belongs to. */
    public void sendPluginMessage(BigInteger handleId, IPluginHandleSendMessageCallbacks callbacks) {
        JSONObject content = callbacks.getMessage();
        JSONObject request = request("message");
        try {
            request.put("handle_id", handleId);
            request.put("body", content.optJSONObject("message"));
            if (content.optJSONObject("jsep") != null) {
                request.put("jsep", content.optJSONObject("jsep"));
            }
        } catch (JSONException ignored) {
        }
        if (!send(request, DrtcTransactionType.message, json -> {
            if ("error".equals(json.optString("janus"))) {
                callbacks.onSendFailure(json);
            } else {
                callbacks.onSendSuccess();
            }
        })) {
            callbacks.onSendFailure(new JSONObject());
        }
    }

    /** Hands a local ICE candidate (or, with null, the end of gathering) to the server. */
    public void trickle(BigInteger handleId, JSONObject candidate) {
        JSONObject request = request("trickle");
        try {
            request.put("handle_id", handleId);
            request.put("candidate", candidate != null ? candidate : new JSONObject().put("completed", true));
        } catch (JSONException ignored) {
        }
        send(request, DrtcTransactionType.trickle, null);
    }

    /** Renegotiates each publisher's media (an offer with an ICE restart, sent as an update). */
    public void restartMedia() {
        for (DrtcPluginHandle handle : handles.values()) {
            handle.restartMedia();
        }
    }

    public void sendDTMF(String tag) {
        for (DrtcPluginHandle handle : handles.values()) {
            if (handle.getCallbacks().getRoleType() != DrtcPluginRoleType.PublisherRole) {
                continue;
            }
            try {
                JSONObject message = new JSONObject()
                        .put("request", DrtcMessageType.dtmf_info.toString())
                        .put("digit", tag);
                handle.sendMessage(new PluginHandleSendMessageCallbacks(new JSONObject().put("message", message)));
            } catch (JSONException ignored) {
            }
        }
    }

    /** Each plugin says goodbye (its hangup), then is detached; a detached plugin ends the session. */
    public void leave() {
        for (DrtcPluginHandle handle : handles.values()) {
            handle.getCallbacks().onLeave();
            detach(handle);
        }
        if (handles.isEmpty()) {
            destroy();
        }
    }

    private void detach(DrtcPluginHandle handle) {
        IDRTCPluginCallbacks plugin = handle.getCallbacks();
        IDRTCDetachPluginCallbacks detach = new IDRTCDetachPluginCallbacks() {
            @Override
            public void onDetachSuccess(JSONObject json, DrtcSupportedPlugins type, IDRTCPluginCallbacks callbacks) {
                callbacks.onDestroy();
            }

            @Override
            public void onDetachFailure(JSONObject json, DrtcSupportedPlugins type, IDRTCPluginCallbacks callbacks) {
                callbacks.onError("Detach " + type + " failed: " + reason(json));
                callbacks.onDestroy();
            }
        };
        handles.remove(handle.getHandleId());
        handle.dispose();
        JSONObject request = request("detach");
        try {
            request.put("handle_id", handle.getHandleId());
        } catch (JSONException ignored) {
        }
        if (!send(request, DrtcTransactionType.detach, json -> {
            if (isSuccess(json)) {
                detach.onDetachSuccess(json, plugin.getPluginType(), plugin);
            } else {
                detach.onDetachFailure(json, plugin.getPluginType(), plugin);
            }
        })) {
            detach.onDetachFailure(new JSONObject(), plugin.getPluginType(), plugin);
        }
    }

    /** Ends the core session on the server and closes the link; the observer hears onReconnect once. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        timer.removeCallbacks(keepAlive);
        for (DrtcPluginHandle handle : handles.values()) {
            handle.dispose();
        }
        handles.clear();
        if (!send(request("destroy"), DrtcTransactionType.destroy, json -> closeDestroyed())) {
            closeDestroyed();
        }
    }

    private void closeDestroyed() {
        IDRTCMessenger link = messenger;
        messenger = null;
        sessionId = null;
        transactions.clear();
        if (link != null) {
            link.disconnect();
        }
        observer.onReconnect();
    }

    //region IDRTCMessageObserver

    @Override
    public void onReady() {
        if (claiming && sessionId != null) {
            IDRTCSessionClaimCallbacks claim = new IDRTCSessionClaimCallbacks() {
                @Override
                public void onClaimSuccess(JSONObject json) {
                    claiming = false;
                    scheduleKeepAlive();
                    observer.onPeerLeft();
                }

                @Override
                public void onClaimFailure(JSONObject json) {
                    claiming = false;
                    observer.onPeerJoin();
                }
            };
            send(request("claim"), DrtcTransactionType.claim, json -> {
                if (isSuccess(json)) {
                    claim.onClaimSuccess(json);
                } else {
                    claim.onClaimFailure(json);
                }
            });
            return;
        }
        observer.onSessionError(SDKConsts.SDK_Config().serverHost);
        IDRTCSessionCreationCallbacks creation = new IDRTCSessionCreationCallbacks() {
            @Override
            public void onCreateSuccess(JSONObject json) {
                sessionId = new BigInteger(json.optJSONObject("data").optString("id"));
                scheduleKeepAlive();
                observer.onUserId(sessionId);
            }

            @Override
            public void onCreateFailure(JSONObject json) {
                observer.onIceCandidate(reason(json));
            }
        };
        send(request("create"), DrtcTransactionType.create, json -> {
            if (isSuccess(json) && json.optJSONObject("data") != null) {
                creation.onCreateSuccess(json);
            } else {
                creation.onCreateFailure(json);
            }
        });
    }

    /** The link could not be opened: the start failed, or the reclaim did. */
    @Override
    public void onMessage(String msg) {
        if (destroyed) {
            return;
        }
        if (claiming) {
            claiming = false;
            observer.onPeerJoin();
        } else {
            observer.onSessionJoined(msg);
        }
    }

    /** The messenger reports a failed link through onDisconnected; this is handled alike. */
    @Override
    public void onConnected() {
        linkLost();
    }

    @Override
    public void onDisconnected() {
        linkLost();
    }

    private void linkLost() {
        timer.removeCallbacks(keepAlive);
        if (!destroyed) {
            observer.onSessionReady();
        }
    }

    @Override
    public void onError(Exception err) {
        observer.onError("[E] Bad signal message: " + err.getMessage());
    }

    @Override
    public void onJsonMessage(JSONObject message) {
        String kind = message.optString("janus");
        String transaction = message.optString("transaction", null);
        ITransactionCallbacks pending = transaction == null ? null : transactions.get(transaction);
        if (pending != null && !("ack".equals(kind) && pending.getType() != DrtcTransactionType.message)) {
            transactions.remove(transaction);
            pending.onResponse(message);
            if (!"event".equals(kind)) {
                return;
            }
        }
        DrtcPluginHandle handle = message.has("sender")
                ? handles.get(new BigInteger(message.optString("sender"))) : null;
        switch (kind) {
            case "event":
                if (handle != null) {
                    JSONObject pluginData = message.optJSONObject("plugindata");
                    handle.onMessage(pluginData != null ? pluginData.optJSONObject("data") : new JSONObject(),
                            message.optJSONObject("jsep"));
                }
                break;
            case "webrtcup":
                if (handle != null) {
                    handle.getCallbacks().onStarted();
                }
                break;
            case "hangup":
                if (handle != null) {
                    handle.getCallbacks().onHangup();
                }
                break;
            case "slowlink":
                observer.onDisconnect();
                break;
            case "timeout":
                linkLost();
                break;
            default:
                break;
        }
    }

    //endregion

    private JSONObject request(String kind) {
        JSONObject request = new JSONObject();
        try {
            request.put("janus", kind);
            if (sessionId != null) {
                request.put("session_id", sessionId);
            }
        } catch (JSONException ignored) {
        }
        return request;
    }

    /** Sends a request under a fresh transaction id; false when the link is down. */
    private boolean send(JSONObject request, DrtcTransactionType type, Consumer<JSONObject> onResponse) {
        IDRTCMessenger link = messenger;
        if (link == null || !link.isMessengerConnected()) {
            return false;
        }
        String transaction = randomString.generate(12);
        try {
            request.put("transaction", transaction);
        } catch (JSONException ignored) {
        }
        if (onResponse != null) {
            transactions.put(transaction, new ITransactionCallbacks() {
                @Override
                public DrtcTransactionType getType() {
                    return type;
                }

                @Override
                public void onResponse(JSONObject rslt) {
                    onResponse.accept(rslt);
                }
            });
        }
        link.sendMessage(request.toString());
        return true;
    }

    private void scheduleKeepAlive() {
        timer.removeCallbacks(keepAlive);
        timer.postDelayed(keepAlive, KEEPALIVE_MS);
    }

    private void sendKeepAlive() {
        if (sessionId != null && !destroyed && send(request("keepalive"), DrtcTransactionType.keepalive, null)) {
            scheduleKeepAlive();
        }
    }

    private static boolean isSuccess(JSONObject json) {
        return "success".equals(json.optString("janus"));
    }

    private static String reason(JSONObject json) {
        JSONObject error = json.optJSONObject("error");
        return error != null ? error.optString("reason") : json.toString();
    }
}
