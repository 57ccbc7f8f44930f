/*
 * Routes the single script method invokeCurtainMsg to UIComponent, turning the untyped arguments
 * into an Info array and two callbacks.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.base.ui.widget.dropdownwindow.model.Info;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class UIComponent$$Invoker extends BaseInvoker<UIComponent> {
    @Override
    public String getName() {
        return "UIComponent";
    }

    @Override
    public UIComponent createInstance(JSValue jsValue, Object[] args) {
        return new UIComponent();
    }

    @Override
    public Object invoke(UIComponent instance, String method, Object[] args) {
        switch (method) {
            case "invokeCurtainMsg":
                // A string holding a JSON object or array is parsed with Gson into Info[]. Any
                // other value, such as an already converted array, is cast as is, and a missing
                // argument gives null.
                final Info [] p0 = args.length > 0 ? (Info []) (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Info []>() {}.getType()) : args[0]) : null;
                // Callbacks are cast without a null check, so absent trailing arguments arrive as
                // null, and the receiving method skips them.
                final JSCallback p1 = args.length > 1 ? (JSCallback) args[1] : null;
                final JSCallback p2 = args.length > 2 ? (JSCallback) args[2] : null;
                UIComponent.invokeCurtainMsg(p0, p1, p2);
                break;
        }
        return null;
    }
}
