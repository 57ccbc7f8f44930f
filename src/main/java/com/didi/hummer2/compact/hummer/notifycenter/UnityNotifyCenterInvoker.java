/*
 * Replaces the Hummer1 NotifyCenter invoker so that triggering an event also reaches Hummer2.
 * invoke intercepts only triggerEvent and normalizes the value. It then fires the event on the
 * Hummer1 NotifyCenter and schedules a Hummer2 dispatch scoped to this invoker's namespace. Every
 * other call name goes to the base invoker unchanged.
 */
package com.didi.hummer2.compact.hummer.notifycenter;

import android.text.TextUtils;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummer.module.notifycenter.NotifyCenterInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummer2.Hummer;
import com.didi.hummer2.compact.utils.HMPLog;
import com.didi.hummer2.module.component.notifycenter.NotifyCenterEvent;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

/**
 * 该类是面向 Hummer1 去设计的。
 * 兼容的点是： 为了实现 Bundle 级的事件触发能力，
 * 其主要操作过程与NotifyCenterInvoker 完全一致，但在触发事件时会额外将事件转发到 Hummer2 对应 NotifyCenter 中。
 */
public class UnityNotifyCenterInvoker extends NotifyCenterInvoker {

    public String namespace;
    public boolean singleThread;

    public UnityNotifyCenterInvoker(String namespace, boolean singleThread) {
        this.namespace = namespace;
        this.singleThread = singleThread;
    }

    @Override
    public JSValue invoke(final HMBase hummerObject, String name, Object... params) {
        // triggerEvent needs at least one param. params[0] becomes the key through String.valueOf,
        // so a null key becomes the string "null".
        if (TextUtils.equals(name, "triggerEvent")) {
            String key = String.valueOf(params[0]);
            Object value = null;
            if (params.length > 1) {
                value = params[1];
                // Only strings holding a JSON object or array are parsed. For example, ("login",
                // "{\"uid\":1}") sends a parsed object, while ("login", "ok") keeps the plain
                // string.
                if (value instanceof String) {
                    if (HMGsonUtil.isJsonObject((String) params[1])
                            || HMGsonUtil.isJsonArray((String) params[1])) {
                        value = HMGsonUtil.fromJson((String) params[1], new TypeToken<Object>() {
                        }.getType());
                    }
                }
            }
            // Both dispatches receive null for context. The Hummer1 trigger is started before the
            // Hummer2 one is queued.
            dispatchToNotifyCenter(null, key, value);
            dispatchToHummer(null, key, value);
        } else {
            super.invoke(hummerObject, name, params);
        }

        // Returns null for every name, including names handled by the base invoker, whose result
        // is dropped.
        return null;
    }

    // 触发 Hummer2 对应 NotifyCenter 中的事件
    public final void dispatchToHummer(final HummerContext context, final String key,
                                  final Object value) {
        // The debugEnabled guard avoids building the message when debug logging is off.
        if (HMPLog.debugEnabled) {
            HMPLog.debug("HummerCompat", "NotifyCenterInvoker:: " +
                    "namespace=__hummer_default__,"
                    + "key=" + key + ","
                    + "value=" + value);
        }

        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Conversion and event creation run inside the posted runnable, never on the
                // caller's thread.
                Object object = HummerObjectUtil.toObjectValue(value);
                NotifyCenterEvent event = new NotifyCenterEvent(key, object);
                // 需要通过 namespace 去分派，不是 Bundle 的针对所有 Bundle 的一遍触发，而是精确的对应的 Bundle 触发。
                Hummer.e().k(namespace, key, event);
            }
        });

    }

    // 触发老纯净包中的 NotifyCenter 中的事件
    public final void dispatchToNotifyCenter(final HummerContext context, final String key,
                                        final Object value) {
        // When singleThread is true, the Hummer1 event fires synchronously on the calling thread;
        // otherwise it is posted through UIThreadUtil and fires later.
        if (singleThread) {
            NotifyCenter.triggerEvent(key, value);
        } else {
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotifyCenter.triggerEvent(key, value);
                }
            });
        }
    }
}
