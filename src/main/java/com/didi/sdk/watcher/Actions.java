package com.didi.sdk.watcher;

/**
 * 可能成为事件的集合
 */
public class Actions {
    /**
     * 登陆成功
     */
    public static final String LOGIN = "action_login";

    /**
     * 退出登陆
     */
    public static final String LOGOUT = "action_logout";

    /**
     * 语言环境切换
     */
    public static final String LANGUAGE_CHANGE = "action_language_change";
}
