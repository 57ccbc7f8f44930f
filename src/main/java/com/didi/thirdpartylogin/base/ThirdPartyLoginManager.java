/*
 * Process-wide static registry for third-party login channels, plus holders for a one-key login
 * object and for log and track listeners. Channels go into a lazily created list, can be pruned to
 * those whose isSupport() is true, and are looked up by channel string. Log and track calls reach
 * the listeners only when one is set and the message or event is non-empty. Tracking runs on a
 * fresh background thread per call.
 */
package com.didi.thirdpartylogin.base;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThirdPartyLoginManager {

    /**
     * Null until the first add; duplicates are kept, and the order of addition decides which entry
     * getSupportedLogin returns first.
     */
    public static List<AbsThirdPartyLoginBase> loginList;
    public static AbsOneKeyLogin oneKeyLogin;
    public static ThirdPartyLoginLogListener logListener;
    public static ThirdPartyLoginTrackListener trackListener;

    public static void addThirdPartyLogin(AbsThirdPartyLoginBase absThirdPartyLoginBase) {
        if (absThirdPartyLoginBase == null) {
            addLogWithTab("addThirdPartyLogin is null ");
            return;
        }

        if (loginList == null) {
            loginList = new ArrayList<>();
        }

        addLogWithTab("addThirdPartyLogin :" + absThirdPartyLoginBase.getChannel());

        loginList.add(absThirdPartyLoginBase);
    }

    public static void removeThirdPartyLogin(AbsThirdPartyLoginBase absThirdPartyLoginBase) {
        if (loginList == null) {
            return;
        }

        // Removes one entry matching by equals; if the same object was added twice, one copy
        // remains.
        loginList.remove(absThirdPartyLoginBase);
    }

    public static void setOneKeyLogin(AbsOneKeyLogin mOneKeyLogin) {
        oneKeyLogin = mOneKeyLogin;
    }

    public static AbsOneKeyLogin getOneKeyLogin() {
        return oneKeyLogin;
    }

    public static void setLogListener(ThirdPartyLoginLogListener mListener) {

        // A null listener is ignored, so once set the log listener cannot be cleared through this
        // method.
        if (mListener != null) {
            logListener = mListener;
        }
    }

    public static void addLogWithTab(String message) {
        if (logListener != null && !TextUtils.isEmpty(message)) {
            logListener.addLogWithTab(message);
        }
    }

    public static void setTrackListener(ThirdPartyLoginTrackListener mListener) {
        // Unlike setLogListener, null is accepted here and turns tracking off.
        trackListener = mListener;
    }

    public static ThirdPartyLoginTrackListener getTrackListener() {
        return trackListener;
    }

    @Deprecated
    public static void doTrack(String event, AbsThirdPartyLoginBase absThirdPartyLoginBase) {
        if (trackListener != null && absThirdPartyLoginBase != null && !TextUtils.isEmpty(event)) {
            trackListener.doTrack(event, absThirdPartyLoginBase);
        }
    }

    /**
     * 是否有可用的登陆通道
     */
    public static boolean hasSupportedLogin() {
        if (loginList == null) return false;
        for (AbsThirdPartyLoginBase loginBase : loginList) {
            // isSupport() is asked afresh on every call rather than cached.
            if (loginBase.isSupport()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤不支持的列表
     */
    public static void filterSupportedLogins() {
        // Builds a new list instead of removing in place, so a list obtained earlier from
        // getThirdPartyLogins keeps its old contents; a null or empty list is left as is.
        if (loginList != null && loginList.size() > 0) {
            List<AbsThirdPartyLoginBase> logins = new ArrayList<>();
            for (AbsThirdPartyLoginBase loginBase : getThirdPartyLogins()
            ) {

                if (loginBase.isSupport()) {
                    logins.add(loginBase);
                }
            }

            loginList = logins;
        }

    }

    /**
     * 获取可用的登陆通道
     */
    public static AbsThirdPartyLoginBase getSupportedLogin(String channel) {
        if (!TextUtils.isEmpty(channel) && loginList != null) {

            for (AbsThirdPartyLoginBase loginItem : loginList
            ) {
                // Calling equals on the argument tolerates a null getChannel(). For example, with
                // entries [A unsupported, A supported] for the same channel, the second is
                // returned.
                if (channel.equals(loginItem.getChannel()) && loginItem.isSupport()) {
                    return loginItem;
                }
            }

        }

        return null;

    }

    public static List<AbsThirdPartyLoginBase> getThirdPartyLogins() {

        // Returns the live list itself, possibly null, so callers that modify it change the
        // registry.
        return loginList;

    }


    @Deprecated
    public static void deprecatedTrack(AbsThirdPartyLoginBase absThirdPartyLoginBase, String token) {
    }

    public static void track(final AbsThirdPartyLoginBase absThirdPartyLoginBase, final String event, final String token, final Map<String, Object> paramsMap) {
        if (trackListener != null && absThirdPartyLoginBase != null && !TextUtils.isEmpty(event)) {
            // A new single-thread executor is made per call and shut down once its task is queued;
            // both callbacks run in order off the caller's thread.
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.execute(new Runnable() {
                @Override
                public void run() {
                    // The listener is read again when the task runs, so one set to null after
                    // queueing produces no callbacks.
                    ThirdPartyLoginTrackListener listener = getTrackListener();
                    if (listener != null) {
                        listener.doTrackWoater(absThirdPartyLoginBase, event, token, paramsMap);
                        listener.doTrackEvent(absThirdPartyLoginBase, event, paramsMap);
                    }
                }
            });
            service.shutdown();

        }


    }
}
