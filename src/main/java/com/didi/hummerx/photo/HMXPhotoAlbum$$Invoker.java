/*
 * Dispatches JavaScript calls on the HMXPhotoAlbum component to Java. getName supplies the bridge
 * name, createInstance builds a fresh object, and invoke turns the untyped params array into typed
 * arguments by position. It then calls the static saveToAlbum with the context held by
 * mHummerContext. Any other method name returns null and does nothing.
 */
package com.didi.hummerx.photo;

import android.view.View;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.google.gson.reflect.TypeToken;

public class HMXPhotoAlbum$$Invoker extends BaseInvoker<HMXPhotoAlbum> {

    @Override
    public String getName() {
        return "HMXPhotoAlbum";
    }

    @Override
    public HMXPhotoAlbum createInstance(JSValue instanceValue, Object[] instanceParams) {
        return new HMXPhotoAlbum();
    }

    @Override
    public Object invoke(HMXPhotoAlbum instance, String methodName, Object[] params) {
        switch (methodName) {
            case "saveToAlbum":
                HMBase param_hmBase = null;
                if (params.length > 0) {
                    // The view argument may arrive as a JSON object or array string, which Gson
                    // parses into HMBase<View>; any other value is cast directly, and a null stays
                    // null.
                    param_hmBase = (params[0] instanceof String && (HMGsonUtil.isJsonObject(((String) params[0])) ||
                            HMGsonUtil.isJsonArray(((String) params[0])))) ? HMGsonUtil.fromJson(
                                    ((String) params[0]), new TypeToken<HMBase<View>>() {
                            }.getType()) : (HMBase<View>) params[0];
                }

                String param_filename = null;
                if (params.length > 1 && params[1] != null) {
                    param_filename = String.valueOf(params[1]);
                }

                // A missing or null level stays 0f; a JS number such as 0.8 arrives as a Number
                // and becomes 0.8f.
                float param_compressLevel = 0f;
                if (params.length > 2 && params[2] != null) {
                    param_compressLevel = ((Number) params[2]).floatValue();
                }

                JSCallback param_successCallback = null;
                if (params.length > 3 && params[3] != null) {
                    param_successCallback = (JSCallback) params[3];
                }

                JSCallback param_failCallback = null;
                if (params.length > 4 && params[4] != null) {
                    param_failCallback = (JSCallback) params[4];
                }

                HMXPhotoAlbum.saveToAlbum(mHummerContext.getContext(), param_hmBase, param_filename,
                        param_compressLevel, param_successCallback, param_failCallback);
                // saveToAlbum reports its outcome only through the callbacks, so JS gets null back
                // from the call itself.
                return null;
        }
        return null;
    }
}
