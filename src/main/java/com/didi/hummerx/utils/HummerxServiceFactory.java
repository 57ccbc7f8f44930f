/*
 * Keeps a static name-to-service registry and dispatches calls by name. callServiceFunc invokes
 * the registered object only if it implements HummerxServiceFunc, and returns that object's
 * result. Otherwise it reports SDK_ERROR through the error callback with a not-registered message
 * and returns null.
 */
package com.didi.hummerx.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer.core.engine.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用组件方法工厂类
 */
public class HummerxServiceFactory {

  /**
   * Registering the same name again replaces the earlier service.
   */
  private static final Map<String, Object> SERVICES = new HashMap<>(16);

  /**
   * 获取方法
   */
  public static Object callServiceFunc(Context context, String serviceName, Object param, JSCallback success, JSCallback error) {
    Object service = getService(serviceName);
    // A null or empty name, a name that was never registered, or an object of another type all
    // take the error branch.
    if (service instanceof HummerxServiceFunc) {
      HummerxServiceFunc func = (HummerxServiceFunc) service;
      return func.callFunc(context, param, success, error);
    } else {
      // 统一返回为error
      HMXUtils.doCallbackError(error, HummerxError.CODE.SDK_ERROR, "服务未注册");
      return null;
    }
  }

  /**
   * 获取service
   */
  public static Object getService(String serviceName) {
    if (!TextUtils.isEmpty(serviceName)) {
      return SERVICES.get(serviceName);
    }
    return null;
  }

  /**
   * 注册service
   */
  public static void register(String serviceName, Object service) {
    // Null or empty names are ignored. A null service is stored, but callServiceFunc later treats
    // it as unregistered.
    if (!TextUtils.isEmpty(serviceName)) {
      SERVICES.put(serviceName, service);
    }
  }
}
