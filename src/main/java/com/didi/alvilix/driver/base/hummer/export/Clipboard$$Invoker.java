/*
 * Exposes the static Clipboard.setString to script code under the component name Clipboard. The
 * first argument becomes text through String.valueOf, so the number 42 is copied as "42". A
 * missing or null argument passes null, and other method names do nothing.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class Clipboard$$Invoker extends BaseInvoker<Clipboard> {
    @Override
    public String getName() {
         return "Clipboard";
    }

    @Override
    public Clipboard createInstance(JSValue jsValue, Object[] args) {
        return new Clipboard();
    }

    @Override
    public Object invoke(Clipboard instance, String methodName, Object[] args) {
        switch (methodName) {
            case "setString":
                String $content = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                Clipboard.setString($content);
                break;
        }
        return null;
    }
}
