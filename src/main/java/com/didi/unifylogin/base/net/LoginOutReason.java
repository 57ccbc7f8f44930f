/*
 * Lists the string codes that say why a user was logged out, one constant per cause, such as a
 * phone change, account deletion, first install, being kicked off by another client, link or
 * ticket refresh, or a blocked main process.
 */
package com.didi.unifylogin.base.net;

public class LoginOutReason {

    /**
     * 修改手机号登出
     */
    public static final String CHANGE_PHONE = "changePhone";

    /**
     * 主动操作导致登出
     */
    public static final String USER_ACTIVE_SIGN_OFF = "userActiveSignOff";

    /**
     * 用户主动注销登出
     */
    public static final String DELETE_ACCOUNT = "deleteAccount";

    /**
     * 首次安装登入导致的登出
     */
    public static final String FIRST_INSTALL_SIGN_IN = "firstInstallSignIn";

    /**
     * 被长链其他端踢下线
     */
    public static final String KICKOFF_BY_LONG_LINK = "kickOffbyLongLink";

    /**
     * 被短链其他端踢下线
     */
    public static final String KICKOFF_BY_SHORT_LINK = "kickOffbyShortLink";

    /**
     * 被刷新ticket踢下线
     */
    public static final String KICKOFF_BY_REFRESH_TICKET = "kickOffByRefreshTicket";

    /**
     * The values are plain case-sensitive strings, so keep their exact spelling, including the
     * mixed "kickOffby" and "kickOffBy" forms across constants.
     */
    public static final String KICK_OFF_BY_REFUSE_APP_LEGAL = "kickOffByRefuseAppLegal";

    /**
     * 被别的端（非H5端）踢下线
     */
    public static final String KICK_OFF_BY_OTHER = "kickOffbyOther";

    /**
     * 被H5端踢下线
     */
    public static final String KICK_OFF_BY_WEB = "kickOffbyWeb";

    /**
     * 因为主进程卡死被踢下线
     */
    public static final String MAIN_PROGRESS_BLOCK = "mainProgressBlock";

    /**
     * 当校验本地ticket和长链返回的ticket不同时,被长链其他端踢下线
     */
    public static final String KICK_OFF_BY_LONG_LINK_TICKET_INVALID = "kickOffByLongLink_TicketInvalid";
}
