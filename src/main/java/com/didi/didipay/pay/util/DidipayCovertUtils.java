/*
 * Maps package names to channel codes, and converts between JSON, objects and maps with a new Gson
 * on each call.
 */
package com.didi.didipay.pay.util;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class DidipayCovertUtils {




  public static String getChannelCodeForPackage(String packageName) {
    // Switching on a null String throws NullPointerException; any unlisted package gets "99".
    switch (packageName) {
      case "com.sdu.didi.psnger":
        return "1";
      case "com.sdu.didi.gsui":
        return "2";
      case "com.garmetro.finance":
        return "3";
      default:
        return "99";
    }
  }

  /**
   * JSON转业务参数类
   */
  public static <T> T fromJsonObject(JSONObject json, Class<T> clz) {
    Gson gson = new Gson();

    return gson.fromJson(json.toString(), clz);
  }

  /**
   * 对象转map
   */
  public static Map toMap(Object info) {
    Gson gson = new Gson();
    String json = gson.toJson(info);
    // The JSON round trip brings numbers back as Double, so an int field 3 reads as 3.0.
    return gson.fromJson(json, Map.class);
  }

}
