/*
 * Routes JavaScript calls under the name HMWebDialog to the static show and showActionView of
 * HMWebViewDialog, converting the url, an optional size and the callbacks; unknown members are
 * ignored and null is always returned.
 */
package com.didi.daijia.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMWebDialog$$Invoker extends BaseInvoker<HMWebViewDialog> {

    @Override
    public String getName() {
        return "HMWebDialog";
    }

    @Override
    public HMWebViewDialog createInstance(JSValue params, Object[] args) {
    	return new HMWebViewDialog();
    }

    @Override
    public Object invoke(HMWebViewDialog instance, String member, Object[] args) {
		Object value;
        switch (member) {
			case "showActionView": {
				// invoke static方法
				HMWebViewDialog.showActionView(mHummerContext.getContext(), (args.length > 0 && (value = args[0]) != null) ? String.valueOf(value) : null, (args.length > 1) ? (HMWebViewDialog.Size) (((value = args[1]) instanceof String && (HMGsonUtil.isJsonObject((String) value) || HMGsonUtil.isJsonArray((String) args[1]))) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<HMWebViewDialog.Size>() {}.getType()) : args[1]) : null, (args.length > 2 && (value = args[2]) != null) ? (JSCallback) value : null, (args.length > 3 && (value = args[3]) != null) ? (JSCallback) value : null);
				break;
			}
			case "show": {
				// invoke static方法
				HMWebViewDialog.show(mHummerContext.getContext(), (args.length > 0 && (value = args[0]) != null) ? String.valueOf(value) : null, (args.length > 1) ? (HMWebViewDialog.Size) (((value = args[1]) instanceof String && (HMGsonUtil.isJsonObject((String) value) || HMGsonUtil.isJsonArray((String) args[1]))) ? HMGsonUtil.fromJson((String) args[1], new TypeToken<HMWebViewDialog.Size>() {}.getType()) : args[1]) : null, (args.length > 2 && (value = args[2]) != null) ? (JSCallback) value : null);
				break;
			}
        }
        return null;
    }

}
