package com.didi.unifylogin.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusData;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyInfoResponse;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.country.CountrySectionData;
import com.google.gson.Gson;

import java.util.List;

/**
 * The signed-in user's session: token, uid, phone, role and country, kept in the app's preferences
 * so that a session outlives the process. Before {@link #init} it holds values in memory only.
 */
public class LoginStore {
    private static final String PREFS = "one_login_store";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ROLE = "role";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_HIDE_EMAIL = "hide_email";
    private static final String KEY_DOUBLE_ID = "double_id";
    private static final String KEY_LOGIN_TYPE_VALIDITY = "login_type_validity";
    private static final String KEY_BIZ_STATUS = "biz_status";
    private static final String KEY_THIRD_LOGIN_CHANNEL = "third_login_channel";
    private static final String KEY_LAW_CHECKED = "law_checked";

    /** usertype the sign-in service gives an account that it has just created. */
    public static final int USER_TYPE_NEW = 1;

    private static volatile LoginStore instance;
    private static Context context;

    private SharedPreferences prefs;
    private String token;
    private long uid;
    private String phone;
    private int role = -1;
    private String countryCode;
    private String hideEmail;
    private boolean doubleId;
    private int userType;
    private String secSessionId;
    private List<String> availableLoginType;
    private String loginTypeRequestTime;
    private boolean loginTypeValidity;
    private String verifySessionId;
    private GetVerifyInfoResponse verifyInfoResponse;
    /** The customer-service number the verify pages offer to call; none unless the host sets it. */
    private String customerServicePhone;
    private AllBizStatusData dataResponse;
    private String temporaryToken;
    private String thirdLoginChannel;
    /** Whether the user left the law terms accepted, and the optional terms. */
    private boolean lawChecked;
    private boolean optLawChecked;
    /** Who opened the sign-in, as the tracking of its pages tells; none unless set. */
    private String source;
    /** Whether the number page may still switch to one-key once the number is fetched; once a run. */
    private boolean executeRefreshMark = true;

    public static LoginStore getInstance() {
        if (instance == null) {
            synchronized (LoginStore.class) {
                if (instance == null) {
                    instance = new LoginStore();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** Binds the store to the app's preferences and reads the saved session. */
    public void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        token = prefs.getString(KEY_TOKEN, null);
        uid = prefs.getLong(KEY_UID, 0L);
        phone = prefs.getString(KEY_PHONE, null);
        role = prefs.getInt(KEY_ROLE, -1);
        countryCode = prefs.getString(KEY_COUNTRY_CODE, null);
        hideEmail = prefs.getString(KEY_HIDE_EMAIL, null);
        doubleId = prefs.getBoolean(KEY_DOUBLE_ID, false);
        loginTypeValidity = prefs.getBoolean(KEY_LOGIN_TYPE_VALIDITY, false);
        thirdLoginChannel = prefs.getString(KEY_THIRD_LOGIN_CHANNEL, null);
        lawChecked = prefs.getBoolean(KEY_LAW_CHECKED, false);
    }

    private void save(String key, Object value) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public boolean isLoginNow() {
        return !TextUtils.isEmpty(token) && uid > 0;
    }

    public String getToken() {
        return token;
    }

    public void setAndSaveToken(String token) {
        this.token = token;
        save(KEY_TOKEN, token);
    }

    /** The uid as text, "" when no one is signed in. */
    public String getUid() {
        return uid > 0 ? String.valueOf(uid) : "";
    }

    public long getLongUid() {
        return uid;
    }

    public void setAndSaveUid(long uid) {
        this.uid = uid;
        save(KEY_UID, uid);
    }

    public String getPhone() {
        return phone;
    }

    public void setAndSavePhone(String phone) {
        this.phone = phone;
        save(KEY_PHONE, phone);
    }

    public int getRole() {
        return role;
    }

    public void setAndSaveRole(int role) {
        this.role = role;
        save(KEY_ROLE, role);
    }

    public void clearRole() {
        role = -1;
        save(KEY_ROLE, null);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setAndSaveCountryCode(String countryCode) {
        this.countryCode = countryCode;
        save(KEY_COUNTRY_CODE, countryCode);
    }

    public String getHideEmail() {
        return hideEmail;
    }

    public void setAndSaveHideEmail(String hideEmail) {
        this.hideEmail = hideEmail;
        save(KEY_HIDE_EMAIL, hideEmail);
    }

    public void setAndSaveDoubleId(boolean doubleId) {
        this.doubleId = doubleId;
        save(KEY_DOUBLE_ID, doubleId);
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isNewUser() {
        return userType == USER_TYPE_NEW;
    }

    public String getSecSessionId() {
        return secSessionId;
    }

    public void setSecSessionId(String secSessionId) {
        this.secSessionId = secSessionId;
    }

    /** The sign-in ways the service offered last, null before it answered. */
    public List<String> getAvailableLoginType() {
        return availableLoginType;
    }

    public void setAvailableLoginType(List<String> availableLoginType) {
        this.availableLoginType = availableLoginType;
    }

    /** The service's time of that answer, to tell when it is out of date. */
    public String getLoginTypeRequestTime() {
        return loginTypeRequestTime;
    }

    public void setLoginTypeRequestTime(String loginTypeRequestTime) {
        this.loginTypeRequestTime = loginTypeRequestTime;
    }

    /** Whether the pages offer only the sign-in ways the service gave. */
    public boolean getLoginTypeValidity() {
        return loginTypeValidity;
    }

    public void setAndSaveLoginTypeValidity(boolean loginTypeValidity) {
        this.loginTypeValidity = loginTypeValidity;
        save(KEY_LOGIN_TYPE_VALIDITY, loginTypeValidity);
    }

    /** Forgets the session on sign-out; the phone and country stay to fill the next sign-in. */
    public void loginOutClean() {
        token = null;
        temporaryToken = null;
        uid = 0L;
        role = -1;
        hideEmail = null;
        doubleId = false;
        userType = 0;
        save(KEY_TOKEN, null);
        save(KEY_UID, null);
        save(KEY_ROLE, null);
        save(KEY_HIDE_EMAIL, null);
        save(KEY_DOUBLE_ID, null);
    }

    /**
     * Keeps the session a sign-in gave: its ticket (also as the temporary token the post-login
     * requests send), uid, number and hidden email, and the user's type. A response without a
     * number keeps the number the flow's pages entered.
     */
    public void saveLoginInfo(BaseLoginSuccessResponse response, FragmentMessenger messenger) {
        if (response == null) {
            return;
        }
        temporaryToken = response.ticket;
        setAndSaveToken(response.ticket);
        setAndSaveUid(response.uid);
        String cell = !TextUtils.isEmpty(response.cell) ? response.cell : messenger != null ? messenger.getCell() : null;
        if (!TextUtils.isEmpty(cell)) {
            setAndSavePhone(cell);
        }
        if (!TextUtils.isEmpty(response.email)) {
            setAndSaveHideEmail(response.email);
        }
        setUserType(response.usertype);
        if (messenger != null && !TextUtils.isEmpty(messenger.getAuthChannel())) {
            thirdLoginChannel = messenger.getAuthChannel();
            save(KEY_THIRD_LOGIN_CHANNEL, thirdLoginChannel);
        }
    }

    /** The third-party channel of the last sign-in through one, or null. */
    public String getThirdLoginChannel() {
        return thirdLoginChannel;
    }

    /** The ticket of the sign-in in progress. */
    public String getTemporaryToken() {
        return temporaryToken;
    }

    /** Whether no number has signed in on this device yet. */
    public boolean isNewPhone() {
        return TextUtils.isEmpty(phone);
    }

    /** The verification session the service opened for this sign-in. */
    public String getVerifySessionId() {
        return verifySessionId;
    }

    public void setVerifySessionId(String verifySessionId) {
        this.verifySessionId = verifySessionId;
    }

    /** The verifications the service offered in that session. */
    public GetVerifyInfoResponse getVerifyInfoResponse() {
        return verifyInfoResponse;
    }

    public void setVerifyInfoResponse(GetVerifyInfoResponse verifyInfoResponse) {
        this.verifyInfoResponse = verifyInfoResponse;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    /** The business status of a secondary number's account, for its dialog. */
    public AllBizStatusData getDataResponse() {
        return dataResponse;
    }

    public void setDataResponse(AllBizStatusData dataResponse) {
        this.dataResponse = dataResponse;
    }

    /** Keeps the signed-in account's business status. */
    public void setAndSaveBizStatus(AllBizStatusData bizStatus) {
        save(KEY_BIZ_STATUS, bizStatus == null ? null : new Gson().toJson(bizStatus));
    }

    /**
     * The country list's first section, the country used: the one the sign-in runs in (the one
     * picked, else the first known) once it has a name; null before {@link #init}.
     */
    public CountrySectionData getCommonCountryData() {
        CountryListResponse.CountryRule country = CountryManager.getIns().getDefCountry();
        if (context == null || TextUtils.isEmpty(country.name)) {
            return null;
        }
        CountrySectionData data = new CountrySectionData();
        data.letter = context.getString(R.string.login_unify_country_common);
        data.countryRules.add(country);
        return data;
    }

    public boolean isLawChecked() {
        return lawChecked;
    }

    /** Kept across starts: the law check box may start as the user left it. */
    public void setLawChecked(boolean checked) {
        lawChecked = checked;
        save(KEY_LAW_CHECKED, checked);
    }

    public boolean isOptLawChecked() {
        return optLawChecked;
    }

    public void setOptLawChecked(boolean checked) {
        optLawChecked = checked;
    }

    public String getSource() {
        return source;
    }

    public boolean canExecuteRefresh() {
        return executeRefreshMark;
    }

    public void setExecuteRefreshMark(boolean mark) {
        executeRefreshMark = mark;
    }
}
