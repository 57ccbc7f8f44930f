/*
 * Exposes upload, post and download to React Native. Each method converts the ReadableMap
 * arguments to a plain map, forwards them to a shared IKopService, and turns the KopCallback
 * results back into bridge callbacks. The service is created lazily and kept in a static field
 * that every module instance shares. Each method returns true straight away, and the outcome
 * arrives later through the callbacks whenever the service invokes them.
 */
package com.didi.drn.hummerx.kop;

import com.didi.drn.codegen.hummerxdrn.NativeDRNKopClientSpec;
import com.didi.drn.hummerx.utils.HMXIUtils;
import com.didi.drn.util.ConversionUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class HMXIDRNKopClient extends NativeDRNKopClientSpec {
    /**
     * This is kept for the life of the process, so a factory registered with KopServiceFactory
     * after the first call here is never used.
     */
    private static IKopService kopService;

    public HMXIDRNKopClient(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Synchronized so that concurrent first calls create only one service; KopServiceFactory
     * builds a new service on each request, which is why the result is cached here.
     */
    private static synchronized IKopService getKopService() {
        if (kopService == null) {
            kopService = KopServiceFactory.getDefaultService();
        }
        return kopService;
    }

    @Override
    public boolean download(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        Map<String, Object> paramsMap = ConversionUtil.toMap(params);
        getKopService().download(paramsMap, new KopCallback() {
            @Override
            public void onSuccess(Object result) {
                if (successCallback != null) {
                    WritableMap map = Arguments.createMap();
                    // The service must report the file path as a String; any other non-null type
                    // makes this cast throw ClassCastException.
                    map.putString("filePath", (String) result);
                    successCallback.invoke(map);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (errorCallback != null) {
                    WritableMap map = Arguments.createMap();
                    // All three methods report errors to JS as errno and errMsg. For example, a
                    // request without apiName on the default service gives errno 1000000.
                    map.putInt("errno", code);
                    map.putString("errMsg", msg);
                    errorCallback.invoke(map);
                }
            }
        });
        // True only means the request was handed to the service, not that it succeeded.
        return true;
    }

    @Override
    public boolean post(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        Map<String, Object> paramsMap = ConversionUtil.toMap(params);
        getKopService().post(paramsMap, new KopCallback() {
            @Override
            public void onSuccess(Object result) {
                if (successCallback != null) {
                    // Unlike download and upload, the result is passed through
                    // HMXIUtils.toNativeValue instead of being wrapped in a keyed map.
                    successCallback.invoke(HMXIUtils.toNativeValue(result));
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (errorCallback != null) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("errno", code);
                    map.putString("errMsg", msg);
                    errorCallback.invoke(map);
                }
            }
        });
        return true;
    }

    @Override
    public boolean upload(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        Map<String, Object> paramsMap = ConversionUtil.toMap(params);
        getKopService().upload(paramsMap, new KopCallback() {
            @Override
            public void onSuccess(Object result) {
                if (successCallback != null) {
                    WritableMap map = Arguments.createMap();
                    // The upload result is reported under the key "url", and it has the same
                    // String cast requirement as download.
                    map.putString("url", (String) result);
                    successCallback.invoke(map);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (errorCallback != null) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("errno", code);
                    map.putString("errMsg", msg);
                    errorCallback.invoke(map);
                }
            }
        });
        return true;
    }
}
