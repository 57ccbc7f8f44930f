package com.sdk.poibase;

import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProxyLogService implements InvocationHandler {
    public Object target;

    public ProxyLogService(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The call is forwarded to the target and its return value is passed back. Exceptions
        // thrown by the target reach the caller as their original type.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public final void logArguments(Method method, Object[] args) {
        String methodName = method != null ? method.getName() : "methodName";
        // A null args array, as passed for methods without parameters, counts as length 0.
        int length = args==null ? 0 : args.length;
        if (length > 0) {
            Gson gson = new Gson();
            for (int i = 0 ; i < length; ++i) {
                Object arg = args[i];
                if (arg != null) {
                    // 遍历参数，当前不输出日志
                    boolean isCallback = arg instanceof RpcService.Callback;
                }
            }
        }
    }
}
