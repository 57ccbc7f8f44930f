/*
 * Fans message-gate pushes out to handlers registered per topic. init subscribes once to
 * MsgGateMessage.RAW through MessageCenter, and each arriving RAW is reported to TrackUtil before
 * dispatch. dispatch looks up handlers by the string form of msg_type. For each handler it builds
 * a new instance of that handler's registered class and decodes the Wire payload into the class's
 * generic type argument. register and unregister edit the topic map under its own lock, and a
 * handler receives null when building fails.
 */
package com.didi.sdk.messagecenter.manager;

import android.text.TextUtils;

import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.model.MsgGateMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgGatePushManager {

    // 已注册的消息处理列表
    private final Map<String, List<RegisterInfo>> mRegisterInfoMap = new HashMap<>();

    // 避免重复注册
    private boolean mRawMessageRegistered;

    /**
     * Maps each MsgGateMessage subclass to its resolved Wire content class. Only successful
     * lookups are stored, so a class without a usable type argument is inspected again on every
     * call.
     */
    private Map<Class, Class> mCachedMessageClass = new LinkedHashMap<>();

    /**
     * One registration: the topic, the MsgGateMessage subclass to instantiate for it, and the
     * handler, which is matched by reference.
     */
    public static class RegisterInfo {
        String topic;
        Class cls;
        IHandler handler;

        public RegisterInfo(String topic, Class cls, IHandler handler) {
            this.topic = topic;
            this.cls = cls;
            this.handler = handler;
        }
    }

    /**
     * Creates a cls instance through its no-arg constructor and copies RAW's header fields into
     * it. An instantiation or Wire parse failure is printed and yields null.
     */
    private <T extends MsgGateMessage> T deserializer(MsgGateMessage.RAW raw, Class<T> cls) {
        if (raw == null || raw.msg == null || cls == null) {
            return null;
        }

        try {
            T message = cls.newInstance();
            message.businessId = raw.msg.business_id;
            message.content = raw.msg.msg_content != null ? raw.msg.msg_content.toByteArray() : null;
            message.msgId = raw.msg.msg_id;
            message.msgSt = raw.msg.msg_st;
            message.msgType = raw.msg.msg_type;
            message.pullUrl = raw.msg.pull_url;

            if (message.content != null) {
                Class contentClass = getMessageClass(cls);
                if (contentClass != null) {
                    // A type argument of exactly Message gives no concrete type to decode, so msg
                    // stays null and only the raw content bytes are kept.
                    message.msg = contentClass == Message.class ? null : new Wire().parseFrom(message.content, contentClass);
                }
            }

            MLog.i("MsgGatePushManager#deserializer return: " + message);
            return message;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        MLog.i("MsgGatePushManager#deserializer return null");
        return null;
    }

    private void dispatch(MsgGateMessage.RAW raw) {
        MLog.i("MsgGatePushManager#dispatch");
        if (raw == null || raw.msg == null) {
            MLog.i("MsgGatePushManager#dispatch return");
            return;
        }

        // Topics are compared with String.valueOf(msg_type), so register must use that exact text
        // form.
        String topic = String.valueOf(raw.msg.msg_type);
        MLog.i("MsgGatePushManager#dispatch topic=" + topic);

        RegisterInfo[] infos;
        // The list is copied under the lock so that handlers run without holding it and can
        // register or unregister without disturbing this loop.
        synchronized (mRegisterInfoMap) {
            List<RegisterInfo> list = mRegisterInfoMap.get(topic);
            if (list == null || list.isEmpty()) {
                return;
            }

            // 复制一份，在锁外回调
            infos = list.toArray(new RegisterInfo[list.size()]);
        }

        for (RegisterInfo info : infos) {
            MLog.i("MsgGatePushManager#dispatch invoke handler: " + info.handler);
            // Each handler gets its own freshly built object of its registered class, or null if
            // building failed.
            info.handler.handle(deserializer(raw, info.cls));
        }
    }

    /**
     * Uses reference comparison, so an equal but distinct handler object counts as a different
     * registration.
     */
    private RegisterInfo findRegisterInfo(List<RegisterInfo> infos, IHandler handler) {
        if (infos != null && handler != null) {
            for (RegisterInfo info : infos) {
                if (info.handler == handler) {
                    return info;
                }
            }
        }
        return null;
    }

    public static MsgGatePushManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads the first type argument of the direct generic superclass, e.g. class X extends
     * Base<Foo> yields Foo when Foo is a Wire Message. A raw or non-generic superclass yields
     * null.
     */
    private Class getMessageClass(Class<? extends MsgGateMessage> msgCls) {

        if (mCachedMessageClass.containsKey(msgCls)) {
            return mCachedMessageClass.get(msgCls);
        }

        Type superCls = msgCls.getGenericSuperclass();
        if (superCls instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superCls).getActualTypeArguments();
            if (types != null && types.length > 0) {
                Class type = (Class) types[0];
                if (Message.class.isAssignableFrom(type)) {
                    mCachedMessageClass.put(msgCls, type);
                    return type;
                }
            }
        }

        return null;
    }

    private void registerRawMessageHandler() {
        // The flag makes repeated init calls subscribe only once.
        if (mRawMessageRegistered) return;
        mRawMessageRegistered = true;

        // Subscribes this manager object itself to RAW messages through MessageCenter; every RAW
        // is tracked before it is dispatched.
        MessageCenter.create(this).subscribe(MsgGateMessage.RAW.class).handler(new IHandler<MsgGateMessage.RAW>() {
            @Override
            public void handle(MsgGateMessage.RAW raw) {
                trackMessageArrive(raw);
                dispatch(raw);
            }
        });
    }

    /**
     * Reports an arrival with id, source and app type converted to strings. A RAW without msg is
     * not tracked.
     */
    private void trackMessageArrive(MsgGateMessage.RAW raw) {
        if (raw == null || raw.msg == null) {
            return;
        }

        TrackUtil.TrackInfo trackInfo = new TrackUtil.TrackInfo();
        trackInfo.msgId = raw.msg.msg_id + "";
        trackInfo.businessId = raw.msg.business_id;
        trackInfo.source = raw.msg.source + "";
        trackInfo.appType = raw.msg.app_type + "";

        TrackUtil.trackArrive(trackInfo);
    }

    public void init() {
        registerRawMessageHandler();
    }

    /**
     * An empty topic, null class or null handler is ignored silently. The topic's list is created
     * on first use.
     */
    public <T extends MsgGateMessage> void register(String topic, Class<T> messageCls, IHandler<T> handler) {
        MLog.i("MsgGatePushManager#register topic=" + topic + ", cls=" + messageCls + ", handler=" + handler);

        if (TextUtils.isEmpty(topic) || messageCls == null || handler == null) {
            return;
        }

        final RegisterInfo info = new RegisterInfo(topic, messageCls, handler);

        synchronized (mRegisterInfoMap) {
            List<RegisterInfo> infos = mRegisterInfoMap.get(topic);
            if (infos == null) {
                infos = new ArrayList<RegisterInfo>();
                mRegisterInfoMap.put(topic, infos);
            }

            // A handler instance is added once per topic. Registering it again, even with another
            // class, keeps the first entry.
            if (findRegisterInfo(infos, handler) == null) {
                infos.add(info);
            }
        }
    }

    /**
     * Removes this handler's entry from one topic only. An emptied list stays in the map, and
     * dispatch treats it like a missing list.
     */
    public void unregister(String topic, IHandler handler) {
        MLog.i("MsgGatePushManager#unregister topic=" + topic + ", handler=" + handler);

        if (TextUtils.isEmpty(topic) || handler == null) {
            return;
        }

        synchronized (mRegisterInfoMap) {
            List<RegisterInfo> infos = mRegisterInfoMap.get(topic);
            if (infos != null) {
                RegisterInfo info = findRegisterInfo(infos, handler);
                if (info != null) {
                    infos.remove(info);
                }
            }
        }
    }

    /**
     * The holder class delays creating the single instance until the holder is first used, as
     * through getInstance.
     */
    public static final class SingletonHolder {
        static final MsgGatePushManager INSTANCE = new MsgGatePushManager();
    }
}
