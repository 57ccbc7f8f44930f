package com.didi.hummer;

import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerRegister;
import com.didi.hummer.core.engine.jsc.jni.HummerException;
import com.didi.hummer.module.notifycenter.NotifyCenterInvoker;
import com.didi.hummer.render.style.HummerLayout;

/**
 * Entry of the Hummer SDK: f starts it with a namespace's config, b makes a page or service
 * context in a namespace, with script's NotifyCenter and the namespace's registers on it.
 */
public class Hummer {

    public static void f(Context context, HummerConfig config) {
        HummerSDK.init(context, config);
    }

    public static HummerContext b(HummerLayout container, String namespace) {
        HummerConfig config = HummerSDK.f(namespace);
        HummerContext context = new HummerContext(container, config.getNamespace());
        context.registerInvoker(new NotifyCenterInvoker());
        if (config.getExceptionCallback() != null) {
            HummerException.addJSContextExceptionCallback(context.getJsContext(), config.getExceptionCallback());
        }
        for (HummerRegister register : config.getRegisters()) {
            register.a(context);
        }
        return context;
    }
}
