/*
 * Reports failed map HTTP requests to Omega as the event tech_map_http_res_fail. The name is an
 * endpoint path constant, and the type is 1 for network, 2 for parser or 3 for a bad return code.
 * trackMapHttpResException picks 1 or 2 by classifying the throwable, and the other track methods
 * each fix the type.
 */
package com.didi.sdk.keyreport.tools;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class HttpOmega {

    public static final String NET_REVERSE_GEOTOP = "/reversegeotop"; // tech_map_http_res_fail
    public static final String NET_TRAFFICEVENT = "/trafficevent";
    public static final String NET_MAPAPI_EVENTAPI = "/mapapi/eventapi";

    public static final String NET_REPORT_HISTORY = "/reporthistory";  // 上报历史报错
    public static final String NET_EVENT_VOTE = "/mapapi/eventvote";  // 纠错投票报错
    public static final String NET_EVENT_UPDATE = "/mapapi/eventupdate";  // 纠错更新结果报错
    public static final String NET_EVENT_QUERY = "/mapapi/eventquery";  // 我的问题列表报错 eventquery

    public static final String NET_REPORT_FILLING = "/event/report/filling";  // 上报补全型事件报错
    public static final String NET_REPORT_CONFIG= "/event/report/config";  // 事件配置报错

    public static boolean isNetException(@Nullable Throwable t) {
        if (t == null)
            return false;
        // Matches on the text of toString(), which holds the class name and message; e.g. any
        // class name ending in ConnectException also matches. Null gives false.
        String t_str = t.toString();
        if (!TextUtils.isEmpty(t_str)) {
            if (t_str.contains("ConnectException")) {
                return true;
            } else if (t_str.contains("SocketTimeoutException")) {
                return true;
            } else if (t_str.contains("UnknownHostException")) {
                return true;
            }
        }
        return false;
    }

    private static final int TYPE_NET = 1;
    private static final int TYPE_PARSER = 2;
    private static final int TYPE_RET = 3;

    public static void trackMapHttpResException(String name, @Nullable Throwable t) {
        // A null throwable is not a network exception, so it is recorded as a parser failure (type
        // 2).
        trackMapHttpResFail(name, isNetException(t) ? TYPE_NET : TYPE_PARSER);
    }

    public static void trackMapHttpResFail(String name, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("type", type);
        Omega.trackEvent("tech_map_http_res_fail", map);
    }

    public static void trackMapHttpResNetFail(String name) {
        trackMapHttpResFail(name, TYPE_NET);
    }

    public static void trackMapHttpResParserFail(String name) {
        trackMapHttpResFail(name, TYPE_PARSER);
    }

    public static void trackMapHttpResRetFail(String name) {
        trackMapHttpResFail(name, TYPE_RET);
    }

}
