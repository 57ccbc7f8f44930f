/*
 * Routes the JavaScript member upload to HMUploadPhoto.upload, passing the bridge context itself
 * and converting the five script arguments; other names are ignored and null is always returned.
 */
package com.didi.daijia.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class HMUploadPhoto$$Invoker extends BaseInvoker<HMUploadPhoto> {

    @Override
    public String getName() {
        return "HMUploadPhoto";
    }

    @Override
    public HMUploadPhoto createInstance(JSValue params, Object[] args) {
    	return new HMUploadPhoto();
    }

    @Override
    public Object invoke(HMUploadPhoto instance, String member, Object[] args) {
		Object value;
        switch (member) {
			case "upload": {
				// invoke static方法
				HMUploadPhoto.upload(mHummerContext, (args.length > 0 && (value = args[0]) != null) ? HMGsonUtil.fromJson((String) value, new TypeToken<HashMap<String, String>>() {}.getType()) : null, (args.length > 1 && (value = args[1]) != null) ? String.valueOf(value) : null, (args.length > 2 && (value = args[2]) != null) ? String.valueOf(value) : null, (args.length > 3 && (value = args[3]) != null) ? (JSCallback) value : null, (args.length > 4 && (value = args[4]) != null) ? (JSCallback) value : null);
				break;
			}
        }
        return null;
    }

}
