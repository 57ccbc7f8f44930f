package com.didi.hummer2;

import android.content.Context;

import com.didi.hummer2.engine.ScriptRuntime;
import com.didi.hummer2.register.HummerRegister;
import com.didi.hummer2.register.HummerRegister$$hummer_component;
import com.didi.hummer2.register.HummerRegister$$hummer_framework;

/**
 * The context of one Hummer2 page as its scripts run in it: the page's HummerContext with the
 * engine's script runtime, and whether the last script it ran rendered the page (s). The engine's
 * built-in modules and components, then the registers of its namespace's config, are registered on
 * it when it is made.
 */
public class HummerScriptContext extends HummerContext {

    private final ScriptRuntime runtime = new ScriptRuntime();
    private boolean rendered;

    public HummerScriptContext(Context context, String namespace) {
        super(context, namespace);
        HummerRegister$$hummer_framework.registerFrameworkInvokers(this);
        HummerRegister$$hummer_component.registerComponentInvokers(this);
        HummerConfig config = Hummer.d(namespace);
        if (config != null) {
            for (HummerRegister register : config.getRegisters()) {
                register.registerInvokers(this);
            }
        }
    }

    /** Runs a page's script under its url; true when it rendered the page. */
    public boolean evaluateJavaScript(String script, String url) {
        rendered = runtime.evaluate(script, url);
        return rendered;
    }

    public ScriptRuntime getRuntime() {
        return runtime;
    }

    /** Whether the last script run here rendered the page. */
    public boolean s() {
        return rendered;
    }
}
