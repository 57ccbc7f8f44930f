package imip.com.csd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.privinex.chat.ChatMessage;

/**
 * sdk的本地存储：登录账号、转接对象、渲染方式；并给发出的消息补上会话参数
 */
public final class PreferencesUtil {
    private static final String PREFS_NAME = "imip_csd";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_TO_USER_NAME = "to_user_name";
    private static final String KEY_QUEUE_TYPE = "queue_type";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_GAODE_API_SERVICE = "gaode_api_service";
    private static final String KEY_LAST_CALL_AGENT_ID = "last_call_agent_id";
    private static final String KEY_LAST_CALL_TIME = "last_call_time";

    private PreferencesUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否全面屏（长边比短边大于16:9），全面屏上视频铺满渲染
     */
    public static boolean isFullScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 9 > shortSide * 16;
    }

    public static void saveUserName(Context context, String userName) {
        prefs(context).edit().putString(KEY_USER_NAME, userName).apply();
    }

    public static String getUserName(Context context) {
        return prefs(context).getString(KEY_USER_NAME, null);
    }

    /**
     * 保存转接ID（对方的用户名）
     */
    public static void saveToUserName(Context context, String toUserName) {
        prefs(context).edit().putString(KEY_TO_USER_NAME, toUserName).apply();
    }

    public static String getToUserName(Context context) {
        return prefs(context).getString(KEY_TO_USER_NAME, null);
    }

    /**
     * 给消息补上环境、是否转接、两个扩展字段和排队超时；没给的不带，超时小于0表示不限
     */
    public static ChatMessage fillMessage(ChatMessage message, Context context, String envId, boolean isTrans,
                                          String extra1, String extra2, long waitQueueTimeout) {
        if (!TextUtils.isEmpty(envId)) {
            message.setAttribute("envId", envId);
        }
        message.setAttribute("isTrans", isTrans);
        if (!TextUtils.isEmpty(extra1)) {
            message.setAttribute("extra1", extra1);
        }
        if (!TextUtils.isEmpty(extra2)) {
            message.setAttribute("extra2", extra2);
        }
        if (waitQueueTimeout >= 0) {
            message.setAttribute("waitQueueTimeout", waitQueueTimeout);
        }
        String toUserName = getToUserName(context);
        if (!TextUtils.isEmpty(toUserName)) {
            message.setAttribute("toUserName", toUserName);
        }
        return message;
    }

    /**
     * 视频排队的队列和随呼叫带给坐席的用户数据，呼入时视频页用它们接听
     */
    public static void saveQueueType(Context context, String queueType) {
        prefs(context).edit().putString(KEY_QUEUE_TYPE, queueType).apply();
    }

    public static String getQueueType(Context context) {
        return prefs(context).getString(KEY_QUEUE_TYPE, null);
    }

    public static void saveUserData(Context context, String userData) {
        prefs(context).edit().putString(KEY_USER_DATA, userData).apply();
    }

    public static String getUserData(Context context) {
        return prefs(context).getString(KEY_USER_DATA, null);
    }

    public static void saveGaodeApiService(Context context, String signKey) {
        prefs(context).edit().putString(KEY_GAODE_API_SERVICE, signKey).apply();
    }

    public static void saveLastCallAgentId(Context context, String agentId) {
        prefs(context).edit().putString(KEY_LAST_CALL_AGENT_ID, agentId).apply();
    }

    public static void saveLastCallTime(Context context, long timeMillis) {
        prefs(context).edit().putLong(KEY_LAST_CALL_TIME, timeMillis).apply();
    }
}
