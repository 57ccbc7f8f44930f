/*
 * Small helpers for shared request data: a common-parameter map, security and login values, a
 * HarmonyOS check by reflection, and Gson serialization of a map.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DidipayCommUtils {
  public static HashMap<String, Object> getCommonParams(){
    HashMap<String, Object> map = new HashMap<>();
    // Each call builds a new map, so a caller adding keys affects no other caller.
    map.put("sdk_version", "0.5.7");
    return map;
  }
  
  public static String getSecInfo(Context context)
  {
    return WsgSecInfo.C(context);
  }
  
  public static String getLoginPhone()
  {
    return TextUtils.isEmpty(OneLoginFacade.getStore().getPhone())? "" : OneLoginFacade.getStore().getPhone();
  }
  
  public static boolean isHarmonyOs()
  {
    try
    {
      Class<?> buildExClass =
          Class.forName("com.huawei.system.BuildEx");// 华为获取hongmeng的方法
      Method getOsBrandM = buildExClass.getMethod("getOsBrand");
      ClassLoader classLoader = buildExClass.getClassLoader();
      System.out.println("classLoader: " + classLoader);
      // The check counts only when BuildEx comes from a class loader with no parent. A missing
      // class or method throws, and the method ends in false.
      if ((classLoader != null) && (classLoader.getParent() == null)) {
        return "harmony".equals(getOsBrandM.invoke(buildExClass));
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  
  public static String toJsonString(Map params){
    Gson gson = new Gson();
    // A null map is serialized as an empty map, giving "{}".
    if(params == null){
      return gson.toJson(new HashMap());
    }
    return gson.toJson(params);
  }
  
}
