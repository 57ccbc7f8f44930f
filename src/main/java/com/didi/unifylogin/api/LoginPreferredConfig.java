package com.didi.unifylogin.api;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.config.ILoginDynamicConfig;
import com.didi.unifylogin.listener.LoginListeners;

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
    /** Whether the problem page offers the real-name check for a number with no code; not unless set. */
    private static boolean showRealNameEntrance;
    /** Whether the pages' shadows must not turn software drawing on; they may unless the host forbids it. */
    private static boolean forbidSoftWare;
    /** Whether the sign-in pages offer the problem page; they do unless the host hides it. */
    private static boolean showLoginWithProblem = true;
    /** Whether the password page offers retrieving a forgotten password; it does unless the host hides it. */
    private static boolean showForgetPwd = true;
    /** Whether a password sign-in goes under a one-time request token; not unless the host asks. */
    private static boolean enableReplayPrevention;
    /** Whether the sign-in may be skipped from its pages; not unless the host allows it. */
    private static boolean supportJump;
    /** Whether the sign-in home page offers going back; it does unless the host forbids it. */
    private static boolean homeCanBack = true;
    /** Whether the law terms start accepted; not unless the host says so. */
    private static boolean defLawSelected;
    /** The law clause's text as a string resource, -1 when none is set. */
    private static int lawHintResId = -1;
    /** The host's law terms' page, read before the law URL; none unless set. */
    private static LoginListeners.PolicyListener policyListener;
    /** The personal information statement's name (as text or a string resource) and page; none unless set. */
    private static String pisHint;
    private static int pisHintResId = -1;
    private static String pisUrl;
    /** The colour of the law clauses' links: the pages' theme colour unless the host sets its own. */
    private static int lawHintTextColorId = com.didi.one.unifylogin.login.R.color.login_unify_color_basic_theme;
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

    /** Whether a password is typed on the login's own (safe) keyboard (the experiment's group). */
    public static boolean isEnableSafeKeyboard() {
        return dynamicConfig.getEnableSafeKeyboard();
    }

    public static LoginResDataAdapter getResDataAdapter() {
        return resDataAdapter;
    }

    public static boolean isShowLoginWithProblem() {
        return showLoginWithProblem;
    }

    public static boolean isShowForgetPwd() {
        return showForgetPwd;
    }

    public static boolean isEnableReplayPrevention() {
        return enableReplayPrevention;
    }

    public static boolean isSupportJump() {
        return supportJump;
    }

    public static boolean isHomeCanBacke() {
        return homeCanBack;
    }

    public static boolean isDefLawSelected() {
        return defLawSelected;
    }

    public static int getLawHintResId() {
        return lawHintResId;
    }

    public static String getPISHint() {
        return pisHint;
    }

    public static int getPISHintResId() {
        return pisHintResId;
    }

    public static String getPISUrl() {
        return pisUrl;
    }

    public static LoginListeners.PolicyListener getPolicyListener() {
        return policyListener;
    }

    public static boolean isForbidSoftWare() {
        return forbidSoftWare;
    }

    public static boolean isShowRealNameEntrance() {
        return showRealNameEntrance;
    }

    public static int getLawHintTextColorId() {
        return lawHintTextColorId;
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
