package com.didi.daijia.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

/**
 * Dispatches script calls by function name onto the static HMIM methods; the instance argument is
 * never used.
 */
public class HMIM$$Invoker extends BaseInvoker<HMIM> {
    @Override
    public String getName() {
        return "HMIM";
    }

    @Override
    public HMIM createInstance(JSValue jsValue, Object[] extraParams) {
        return new HMIM();
    }

    @Override
    public Object invoke(HMIM instance, String function, Object[] args) {
        Object result = null;
        switch (function) {
        case "closeIMSession":
            HMIM.IMModel model = null;
            if (args.length > 0) {
                Object param0 = args[0];
                // A string argument that HMGsonUtil accepts is parsed as JSON into IMModel; any
                // other value is cast directly and throws ClassCastException if it is not an
                // IMModel.
                if (param0 instanceof String && (HMGsonUtil.isJsonObject((String) param0) ||
                        HMGsonUtil.isJsonArray((String) args[0]))) {
                    model = (HMIM.IMModel) HMGsonUtil.fromJson((String) args[0], new TypeToken<HMIM.IMModel>() {
                    }.getType());
                } else {
                    model = (HMIM.IMModel) param0;
                }
            }
            // A missing or null second argument leaves the callback null, which closeIMSession
            // ignores.
            JSCallback jsCallback2 = null;
            if (args.length > 1) {
                Object param1 = args[1];
                if (param1 != null) {
                    jsCallback2 = (JSCallback) param1;
                }
            }
            HMIM.closeIMSession(model, jsCallback2);
            break;
        case "isPassengerHasSendMessage":
            long pid = 0;
            if (args.length > 0) {
                Object param0 = args[0];
                if (param0 != null) {
                    // Script numbers may arrive as any Number subtype, so they are widened through
                    // longValue; null or absent stays 0.
                    pid = ((Number) param0).longValue();
                }
            }
            result = HMIM.isPassengerHasSendMessage(pid);
            break;
        case "openIMPage":
            HMIM.IMModel model3 = null;
            if (args.length > 0) {
                Object param0 = args[0];
                if (param0 instanceof String && (HMGsonUtil.isJsonObject((String) param0) ||
                        HMGsonUtil.isJsonArray((String) args[0]))) {
                    model3 = (HMIM.IMModel) HMGsonUtil.fromJson((String) args[0], new TypeToken<HMIM.IMModel>() {
                    }.getType());
                } else {
                    model3 = (HMIM.IMModel) param0;
                }
            }
            JSCallback jsCallback4 = null;
            if (args.length > 1) {
                Object param1 = args[1];
                if (param1 != null) {
                    jsCallback4 = (JSCallback) param1;
                }
            }
            // The context comes from the Hummer context so openIMPage can resolve an activity to
            // start the chat.
            HMIM.openIMPage(mHummerContext.getContext(), model3, jsCallback4);
            break;
        case "unreadCount":
            HMIM.IMModel model5 = null;
            if (args.length > 0) {
                Object param0 = args[0];
                if (param0 instanceof String && (HMGsonUtil.isJsonObject((String) param0) ||
                        HMGsonUtil.isJsonArray((String) args[0]))) {
                    model5 = (HMIM.IMModel) HMGsonUtil.fromJson((String) args[0], new TypeToken<HMIM.IMModel>() {
                    }.getType());
                } else {
                    model5 = (HMIM.IMModel) param0;
                }
            }
            JSCallback jsCallback6 = null;
            if (args.length > 1) {
                Object param1 = args[1];
                if (param1 != null) {
                    jsCallback6 = (JSCallback) param1;
                }
            }
            // A null jsCallback6 reaches unreadCount, which calls it without checking.
            HMIM.unreadCount(model5, jsCallback6);
            break;
        }
        // Only isPassengerHasSendMessage sets a result; the other cases return null to the script.
        return result;
    }
}
