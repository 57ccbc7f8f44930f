/*
 * Static helpers that write debug and error logs under one tag, but only while the global printLog
 * switch is on, and that turn a map into a URL query string with UTF-8 URL-encoded keys and
 * values.
 */
package com.didichuxing.publicservice.old.general;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AppUtils {
    private static final String TAG = "public_service";
    public static boolean printLog = false;
    public static void log(String msg){
        if(printLog){
            Log.d(TAG,msg);
        }
    }
    public static void logE(String msg){
        if(printLog){
            Log.e(TAG,msg);
        }
    }
    /**
     * A null or empty map gives "". Otherwise each entry becomes "key=value&" in the map's
     * iteration order, and the text is cut at the last "&". For example, {a=1, b="x y"} gives
     * "?a=1&b=x+y".
     */
    public static <K,V> String map2UrlString(Map<K,V> map){
        if(map==null||map.size()==0){
            return "";
        }
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("?");
        for (Map.Entry<K,V>entry:map.entrySet()) {
            stringBuilder.append(encode(entry.getKey())).append("=").append(encode(entry.getValue())).append("&");
        }
        return stringBuilder.substring(0,stringBuilder.lastIndexOf("&"));
    }
    private static String encode(Object o){
        // String.valueOf turns a null key or value into the text "null" rather than failing.
        String s=String.valueOf(o);
        try {
            return URLEncoder.encode(s,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
