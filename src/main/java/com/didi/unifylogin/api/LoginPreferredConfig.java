package com.didi.unifylogin.api;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.config.ILoginDynamicConfig;

/**
 * Settings the login pages read, as the host set them through {@link OneLoginFacade#getConfigApi()}.
 */
public class LoginPreferredConfig {
    private static String lawHint;
    private static String lawUrl;
    private static int lawClauseId = -1;
    private static int pisScene = -1;
    private static boolean passwordEncrypt;
    private static boolean lawCbUseCache;
    private static boolean distinguishSignup;
    private static boolean sensitiveInfoEncrypt;
    private static boolean upgradePasswordEncrypt;
    private static int childClauseId = -1;
    /** Whether retrieving the account is closed to the user; open unless the host closes it. */
    private static boolean closeRetrieve;
    /** The host's resource (its banner's data) for the half-screen sign-in; none unless set. */
    private static LoginResDataAdapter resDataAdapter;
    /** The experiments' groups; each is its default group, as no experiment platform is set. */
    private static final ILoginDynamicConfig dynamicConfig = new ILoginDynamicConfig() {
    };
    private static final LoginTextAdapter textAdapter = new LoginTextAdapter();

    /** Text of the law clause the user agrees to; null to use the pages' own text. */
    public static String getLawHint() {
        return lawHint;
    }

    public static String getLawUrl() {
        return lawUrl;
    }

    /** Id of the law clause at the sign-in service, -1 when none is set. */
    public static int getLawClauseId() {
        return lawClauseId;
    }

    /** Id of the personal information statement, -1 when none is set. */
    public static int getPISScene() {
        return pisScene;
    }

    public static boolean isPasswordEncrypt() {
        return passwordEncrypt;
    }

    /** Whether the law check box starts as the user last left it. */
    public static boolean getIsLawCbUseCache() {
        return lawCbUseCache;
    }

    /** Whether numbers and emails go to the service RSA-encrypted. */
    public static boolean isSensitiveInfoEncrypt() {
        return sensitiveInfoEncrypt;
    }

    /** Whether passwords go with the upgraded encryption (before {@link #isPasswordEncrypt()}). */
    public static boolean isUpgradePasswordEncrypt() {
        return upgradePasswordEncrypt;
    }

    /** Whether a one-key number not fetched yet is not waited for (the experiment's group). */
    public static boolean isEnablePrefetchRefresh() {
        return dynamicConfig.getEnablePrefetchRefresh();
    }

    public static LoginResDataAdapter getResDataAdapter() {
        return resDataAdapter;
    }

    /** Whether the pages leave out retrieving the account (a number the user no longer has). */
    public static boolean isCloseRetrieve() {
        return closeRetrieve;
    }

    /** Id of the clause for minors at the sign-in service, -1 when none is set. */
    public static int getChildClauseId() {
        return childClauseId;
    }

    /** Whether the law terms are asked for in a dialog (TREATMENT) rather than in a tip. */
    /** Whether retrieving an account sends the verify way chosen along with the new number. */
    public static ConfigType isEnableNewRetrieve() {
        return dynamicConfig.getEnableNewRetrieve();
    }

    /** The sign-in pages' skin, a style whose items their views and dialogs read. */
    public static int getThemeResInt() {
        return com.didi.one.unifylogin.login.R.style.LoginUnifyTheme;
    }

    public static ConfigType isRemindLawByDialog() {
        return dynamicConfig.isRemindLawByDialog();
    }

    /** Whether a sign-in that creates the account tells the user so. */
    public static boolean isDistinguishSignup() {
        return distinguishSignup;
    }

    /** The texts set for the pages; every flow reads the same ones. */
    public static LoginTextAdapter getTextAdapter(FragmentMessenger messenger) {
        return textAdapter;
    }

    static void setLawClause(String hint, String url, int clauseId) {
        lawHint = hint;
        lawUrl = url;
        lawClauseId = clauseId;
    }

    static void setPISScene(int scene) {
        pisScene = scene;
    }

    static void setPasswordEncrypt(boolean encrypt) {
        passwordEncrypt = encrypt;
    }

    static void setLawCbUseCache(boolean useCache) {
        lawCbUseCache = useCache;
    }

    static void setDistinguishSignup(boolean distinguish) {
        distinguishSignup = distinguish;
    }

    static void setSensitiveInfoEncrypt(boolean encrypt) {
        sensitiveInfoEncrypt = encrypt;
    }

    static void setUpgradePasswordEncrypt(boolean encrypt) {
        upgradePasswordEncrypt = encrypt;
    }

    static void setChildClauseId(int clauseId) {
        childClauseId = clauseId;
    }
}
