package com.didi.beatles.im.access;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.access.core.IMMessageListener;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.net.IMServerStandIn;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM engine of the app: the host starts it with its {@link IMContext} and {@link IMAssister},
 * registers a chat config per business, and is told through {@link IMMessageListener}s when new
 * messages come in. A push of the host's push channel makes it pull the waiting messages.
 */
public class IMEngine {

    private static final String TAG = "IMEngine";
    private static final long SESSION_GROUP_FLAG = 1L << 62;
    private static final long SESSION_PEER_MASK = (1L << 48) - 1;
    static final String CHAT_PAGE_ACTIVITY = "com.didi.beatles.im.chatpagekit.view.IMChatPageActivity";
    public static final String EXTRA_BUSINESS_PARAM = "business_param";

    private static volatile IMEngine sInstance;

    private final Context context;
    private final SparseArray<IMBusinessConfig> businessConfigs = new SparseArray<>();
    private final List<IMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private IMContext imContext;

    private IMEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static IMEngine getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IMEngine.class) {
                if (sInstance == null) {
                    sInstance = new IMEngine(context);
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    /** Starts the engine for the host; the host's push channel gets the listener that pulls on a push. */
    public synchronized void initIMEngine(IMContext imContext, IMAssister assister) {
        this.imContext = imContext;
        IMContextInfoHelper.init(context, imContext);
        if (assister != null) {
            assister.createPushChannel(new IMNotifyLister() {
                @Override
                public void onPushArrive(int businessId) {
                    pullMessagesSync(businessId);
                }
            });
        }
    }

    public boolean isInitialized() {
        return imContext != null;
    }

    public void addMessageListener(IMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(IMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Stops the engine: the host context, listeners and business configs are dropped. */
    public synchronized void destroyIMEngine() {
        imContext = null;
        IMContextInfoHelper.init(context, null);
        messageListeners.clear();
        synchronized (businessConfigs) {
            businessConfigs.clear();
        }
    }

    /** Registers the chat config of a business; a business registered again takes the new one. */
    public static void registerBusinessConfig(Context context, int businessId, IMBusinessConfig config) {
        IMEngine engine = getInstance(context);
        synchronized (engine.businessConfigs) {
            engine.businessConfigs.put(businessId, config);
        }
    }

    /** The config registered for that business, or null. */
    public IMBusinessConfig getBusinessConfig(int businessId) {
        synchronized (businessConfigs) {
            return businessConfigs.get(businessId);
        }
    }

    /**
     * The config registered for that business, or a new one with the defaults when there is none
     * yet (registered only when the caller registers it).
     */
    /** The config of the business of a chat page's session (of any kind), as {@link #getCurrentBusinessConfig(int)}. */
    public IMBusinessConfig getCurrentBusinessConfig(int sessionType, int businessId) {
        return getCurrentBusinessConfig(businessId);
    }

    public IMBusinessConfig getCurrentBusinessConfig(int businessId) {
        IMBusinessConfig config = getBusinessConfig(businessId);
        return config != null ? config : new IMBusinessConfig(businessId);
    }

    /**
     * The id of the chat of that business with that peer (or group): the group flag, the business
     * id and the peer's uid in one number, the same for both sides of a chat each time.
     */
    public static long generateSessionId(int businessId, long peerUid, boolean isGroup) {
        long id = ((long) (businessId & 0x3FFF) << 48) | (peerUid & SESSION_PEER_MASK);
        return isGroup ? id | SESSION_GROUP_FLAG : id;
    }

    /**
     * Pulls the messages waiting on the server for that business, on the calling thread, and tells
     * the listeners when some came in. Nothing is pulled before the engine is started or while no
     * one is signed in.
     */
    public static void pullMessagesSync(int businessId) {
        IMEngine engine = sInstance;
        IMContext imContext = engine == null ? null : engine.imContext;
        if (imContext == null || !imContext.isLoginNow()) {
            return;
        }
        Map<Long, Integer> arrived;
        try {
            arrived = IMServerStandIn.pull(businessId, imContext.getUid(), imContext.getToken());
        } catch (IOException e) {
            Log.w(TAG, "pull messages failed", e);
            return;
        }
        int count = 0;
        for (Map.Entry<Long, Integer> session : arrived.entrySet()) {
            IMManager.getInstance().addUnread(session.getKey(), session.getValue());
            count += session.getValue();
        }
        if (count > 0) {
            for (IMMessageListener listener : engine.messageListeners) {
                listener.onMessageArrive();
            }
        }
    }

    /** Opens the chat page of that session. */
    public static void startChatDetailActivity(Context context, IMBusinessParam param) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), CHAT_PAGE_ACTIVITY));
        intent.putExtra(EXTRA_BUSINESS_PARAM, param);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Gives the number of unread messages of that session. */
    public static void getUnreadMessageCount(long sessionId, IMSessionUnreadCallback callback) {
        IMManager.getInstance().getUnreadMessageCount(sessionId, callback);
    }
}
