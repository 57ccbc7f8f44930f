/*
 * Static entry point for number-security calling. Callers first pre-bind an order with
 * prepareBind, which parses the bind string and caches it per order id in BindDataHelper. Later
 * calls such as makeCall, getPreCall, getRealTel and showRebindDialog read that cache and pass it
 * on to NsSchemeDispatcher, NetRequestManager or the login module. The static state shared across
 * calls is a one-time tracking-init flag, the currently open verification-code Activity and its
 * listener. The network config is read back as JSON through SpUtills under the key "config" and
 * parsed with Gson on every read.
 */
package com.didi.sdk.numsecurity.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.manger.DialogManager;
import com.didi.sdk.numsecurity.manger.NetRequestManager;
import com.didi.sdk.numsecurity.net.model.NsNetConfig;
import com.didi.sdk.numsecurity.prefrence.NsPrefrence;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didi.sdk.numsecurity.utils.NsSchemeDispatcher;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.api.LoginThirdApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.VerifyCodeModel;
import com.didi.unifylogin.listener.pojo.VerifyCodeParam;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 防呼安全模块的统一入口
 */
public class NumSecuritySDK {

    /**
     * Used to log which precondition failed in the pre-bind and pre-call paths.
     */
    public final static Logger logger = LoggerFactory.getLogger("NumSecuritySDK");
    //api verifyActivity
    private static Activity verifyCodeActivity;
    /**
     * Group 1 is an optional area code ("010", "02" plus one digit, or "0" plus a 3-9 digit and
     * two more digits), and group 2 is 6 to 8 digits. For example, "02112345678" splits into "021"
     * and "12345678", while an 11-digit mobile such as "13812345678" does not match.
     */
    private static final String REGEX_FIXEDPHONE = "^(010|02\\d|0[3-9]\\d{2})?(\\d{6,8})$";
    /**
     * Compiled once so showFormatedDialog can extract the two groups.
     */
    private static final Pattern PATTERN_FIXEDPHONE = Pattern.compile(REGEX_FIXEDPHONE);

    /**
     * Set through setVerifyCodeActivityListener and notified when the verification-code screen is
     * created or destroyed.
     */
    private static VerifyCodeActivityListener verifyCodeActivityListener;

    /**
     * Set by init and never reset in this class, not even by destroy, so TrackManager.init runs at
     * most once per process.
     */
    private static boolean sHasInit = false;

    /**
     * Passed to the dispatcher by every makeCall overload. The preference flag is cleared before
     * the dialog is shown, so the teaching dialog appears only on first use unless
     * enableTechDialog re-arms it.
     */
    private static NetRequestManager.DialogShowListener dialogShowListener = new NetRequestManager.DialogShowListener() {
        @Override
        public void show(Activity context, String orderId, String formatedPhone,
                         NsConstant.RoleIdentity roleIdentity, int bizId) {
            if (NsPrefrence.isDriverFirstUse(context)) {
                NsPrefrence.setDriverFirstUseFlag(context, false);
                showFormatedDialog(context, formatedPhone, roleIdentity, orderId, bizId);
            }
        }
    };


    /**
     * 拨打电话
     *
     * @param context Activity
     * @param nsCall  NS请求信息
     */
    @Deprecated
    public static void makeCall(@NonNull Context context, @NonNull NsCall nsCall) {
        // @NonNull is not enforced at run time, so nulls are rejected explicitly here.
        if (context == null || nsCall == null) {
            throw new IllegalStateException("Params can't be null");
        }
        // Non-Activity contexts throw instead of being ignored, and tracking is initialised before
        // dispatch.
        if (context instanceof Activity) {
            init(context);
            NsSchemeDispatcher.makeCall(context, nsCall, dialogShowListener);
        } else {
            throw new IllegalStateException("Context should be an Activity");
        }
    }

    /**
     * 拨打电话，首次或拨打方式非NS时弹出提示
     *
     * @param context
     * @param nsCall
     * @param forceNsSwitch 是否强制使用NS
     */
    public static void makeCall(@NonNull Context context, @NonNull NsCall nsCall, boolean forceNsSwitch) {
        // Same checks as the deprecated overload; forceNsSwitch is passed through to the
        // dispatcher unchanged.
        if (context == null || nsCall == null) {
            throw new IllegalStateException("Params can't be null");
        }
        if (context instanceof Activity) {
            init(context);
            NsSchemeDispatcher.makeCall(context, nsCall, forceNsSwitch, dialogShowListener);
        } else {
            throw new IllegalStateException("Context should be an Activity");
        }
    }


    /**
     * 拨打电话，首次或拨打方式非NS时弹出提示
     *
     * @param context
     * @param nsCall
     * @param forceNsSwitch 是否强制使用NS
     * @param isDialogShow  提醒弹窗开关
     */
    public static void makeCall(@NonNull Context context, @NonNull NsCall nsCall, boolean forceNsSwitch, boolean isDialogShow) {
        // Same checks again; isDialogShow is also passed through to the dispatcher.
        if (context == null || nsCall == null) {
            throw new IllegalStateException("Params can't be null");
        }
        if (context instanceof Activity) {
            init(context);
            NsSchemeDispatcher.makeCall(context, nsCall, forceNsSwitch, isDialogShow, dialogShowListener);
        } else {
            throw new IllegalStateException("Context should be an Activity");
        }
    }

    /**
     * 拨打电话
     *
     * @param context
     * @param nsCall
     */
    public static void directCall(Context context, NsCall nsCall) {
        // Unlike makeCall, this performs no null or Activity check and does not initialise
        // tracking.
        NsSchemeDispatcher.directCall(context, nsCall);
    }


    private static void init(@NonNull Context context) {
        // The comment on the next line notes that repeated init is possible. This flag is what
        // keeps it to a single call.
        if (sHasInit == false) {
            TrackManager.init(context);//可能会重复初始化，但建议初始化只做一次
            sHasInit = true;
        }
    }

    /**
     * Intentionally empty: no static state is cleared here.
     */
    public static void destroy() {

    }


    /**
     * Closes the edit, confirm-phone and teaching dialogs, in that order.
     */
    public static void dismiss() {
        DialogManager.dismissEditDialog();
        DialogManager.dismissConfirmPhoneDialog();
        DialogManager.dismissTechDialog();
    }

    /**
     * 强制开启新手引导弹窗
     *
     * @param context
     * @param flag    true为开启，false为关闭
     */
    public static void enableTechDialog(Context context, boolean flag) {
        // Passing true makes the next first-use check (in dialogShowListener,
        // showFormatedDialogOnlyOnce or checkShowGuideDialog) succeed again.
        NsPrefrence.setDriverFirstUseFlag(context, flag);
    }

    /**
     * 劫持点击电话按钮的事件
     *
     * @param context
     */
    public static boolean performClickCallBtn(Context context) {
        // Returns whatever DialogManager.clickCall reports.
        return DialogManager.clickCall(context);
    }

    /**
     * 标志只弹一次的弹窗
     *
     * @param context
     * @param nsCall
     * @return
     */
    public static boolean showFormatedDialogOnlyOnce(Activity context, NsCall nsCall) {
        // This needs a pre-call entry for the order. Without one it returns false even on first
        // use, and the first-use flag stays set.
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
        if (bindData == null) {
            return false;
        }
        if (NsPrefrence.isDriverFirstUse(context)) {
            NsPrefrence.setDriverFirstUseFlag(context, false);
            showFormatedDialog(context, bindData.tel, nsCall.roleIdentity, nsCall.oriderId, nsCall.bizId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 弹出开启防呼号保护弹窗
     *
     * @param formatedPhone
     * @param roleIdentity
     */
    private static void showFormatedDialog(Activity context, String formatedPhone,
                                           NsConstant.RoleIdentity roleIdentity, String orderId, int bizId) {
        // Fixed-line numbers are shown as "area-number", for example "01087654321" becomes
        // "010-87654321". Anything else, such as a mobile number, goes to getFormatedPhone for
        // spacing. A null number throws here.
        if (formatedPhone.matches(REGEX_FIXEDPHONE)) {
            Matcher matcher = PATTERN_FIXEDPHONE.matcher(formatedPhone);
            // find cannot fail once matches has succeeded, because the pattern is anchored at both
            // ends.
            if (matcher.find()) {
                String areaCode = matcher.group(1);//region
                String realNumber = matcher.group(2);//number
                // When the number has no area code, group(1) is null and only the number is
                // shown.
                formatedPhone = areaCode == null ? realNumber : areaCode + "-" + realNumber;
                DialogManager.showTeachDialog(context, formatedPhone, roleIdentity, orderId, bizId);
            }
        } else {
            DialogManager.showTeachDialog(context, getFormatedPhone(formatedPhone), roleIdentity, orderId, bizId);
        }
    }

    /**
     * The context is not used; this simply marks the user as a passenger for tracking.
     */
    public static void initNsConfig(Context context) {
        TrackManager.setPassenger(true);
    }

    /**
     * The first setPassenger(true) is always overwritten: carpool sets passenger to false,
     * otherwise it stays true.
     */
    public static void initNsConfig(Context context, boolean forCarPool) {
        TrackManager.setPassenger(true);
        if (forCarPool) {
            TrackManager.setPassenger(false);
        } else {
            TrackManager.setPassenger(true);
        }
    }


    /**
     * 添加呼叫地点来源到运营配置上
     *
     * @param context 上下文
     * @param object  呼叫地点来源参数
     */

    public static void initConfig(Context context, NumSecurityParams object) {
        // Only records the call-source parameters with TrackManager; the context is not used.
        TrackManager.recordClientSource(object);
    }

    /**
     * 移除订单的预绑定数据
     *
     * @param businessId 埋点生命周期的打点
     * @param orderId    订单ID
     */
    public static void removeBind(String businessId, String orderId) {
        // businessId is not used. Only the pre-call cache entry is removed, and the cached
        // NsBindData for the order remains.
        BindDataHelper.getInstance().removePreCallMap(orderId);
    }

    /**
     * 判断订单是否不在取消订单时间之类
     *
     * @param context 上下文
     * @param orderTs 时间戳
     */
    public static boolean isOrderOverCallLimitTimes(Context context, long orderTs) {
        // orderTs is in seconds. Zero is treated as unknown, so the order is never reported as
        // over the limit.
        if (orderTs == 0) {
            return false;
        }
        long currentMillis = System.currentTimeMillis();
        NsNetConfig config = NumSecuritySDK.config(context);
        long cancelTimeThreshold = 0;
        if (config == null) {
            // Without a stored config, the threshold defaults to one hour in milliseconds.
            cancelTimeThreshold = 60 * 60 * 1000;
        } else {
            // The config value is in seconds and is converted to milliseconds.
            cancelTimeThreshold = config.getOrderOverCallLimitTime() * 1000L;
        }

        // Example: orderTs = 1000 s and now = 4,601,000 ms gives 4,601,000 − 1,000,000 = 3,601,000
        // ms, which exceeds the 3,600,000 ms default, so the result is true.
        return currentMillis - (orderTs * 1000) > cancelTimeThreshold;

    }


    /**
     * 获取网络配置 uid
     *
     * @param context 上下文
     */
    public static long getUid(Context context) {
        // Returns 0 when no config is stored or it cannot be parsed.
        NsNetConfig nsNetConfig = config(context);
        if (nsNetConfig != null) {
            return nsNetConfig.getUid();
        }
        return 0;
    }

    public interface NsConfig {
        void configCallBack(NsNetConfig netConfig);
    }

    /**
     * 多手机号下的配置项
     *
     * @return NsNetConfig
     */
    public static NsNetConfig config(Context context) {
        // Returns null for a null context or an empty or missing stored JSON. Nothing is cached,
        // so each call re-reads and re-parses the JSON.
        if (context == null) {
            return null;
        }
        String json = SpUtills.get("config", context);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        NsNetConfig nsNetConfig = null;
        // Only ClassCastException is caught here, so other exceptions thrown by Gson during
        // parsing reach the caller.
        try {
            nsNetConfig = gson.fromJson(json, NsNetConfig.class);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return nsNetConfig;
    }


    /**
     * 展示更换手机号弹窗
     *
     * @param context
     * @param nsCall  订单及号码信息
     */
    public static void showRebindDialog(Context context, NsCall nsCall) {

        // An order id is required because every later step looks data up by it.
        if (context == null || nsCall == null || nsCall.oriderId == null) {
            throw new IllegalStateException("Params can't be null");
        }

        // Requires an earlier prepareBind for this order. Otherwise the user sees a "service
        // unavailable" toast.
        NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        if (nsData == null || nsData.bindData == null) {
            ToastHelper.showShortInfo(context, context.getString(R.string.number_security_service_unavail));
            return;
        }
        Map<String, Object> map = nsData.omegaMap;
        // A surplusCnt of zero means no rebinds are left. Note that the cached omegaMap itself
        // receives "order_id", so the stored NsBindData is modified.
        if (nsData.bindData.surplusCnt == 0) {
            ToastHelper.showShortInfo(context, context.getString(R.string.number_security_expire_limit));
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("order_id",nsCall.oriderId);
            TrackManager.trackEvent("driver_exceeding_limit_err_toast_sw", "", map);
            return;
        }

        // The login module's titles are set before the verification flow starts, so they apply to
        // the screens it opens.
        LoginThirdApi.setInputNewPhoneTitle(context.getString(R.string.number_security_change_num));
        // The phone number shown and verified is resolved from the order id and the caller number.
        String realTel = DialogManager.getRealTel(nsCall.oriderId, nsCall.callerMobileNum);
        // bizId 310 selects an alternative subtitle string. The subtitle is the label, a space,
        // and the spaced-out phone number.
        LoginThirdApi.setInputNewPhoneSubTitle(context.getString(
                310 == nsCall.bizId ? R.string.number_security_current_num_no : R.string.number_security_current_num)
                + " " + getFormatedPhone(realTel));
        LoginThirdApi.setInputCodeTitle(context.getString(R.string.number_security_input_code));

        if (map == null) {
            map = new HashMap<>();
        }
        // When omegaMap is non-null, this also writes "channelid" into the cached map.
        map.put("channelid", "security");

        VerifyCodeParam param = new VerifyCodeParam(context, realTel);
        param.setSpecialSceneNeedSwitch(true);
        param.setMap(map);

        // On success, the verified number, key and calling code go to
        // NsSchemeDispatcher.rebindNewNumber together with this order's cached data.
        OneLoginFacade.getAction().go2VerifyCode(param, new LoginListeners.VerifyCodeListener() {
            @Override
            public void onSuccess(FragmentActivity fragmentActivity, String tel, String key) {

            }

            @Override
            public void onSuccess(VerifyCodeModel verifyCodeModel) {
                // Success, failure and destroy each clear the stored Activity, so
                // killVerifyActivity never finishes a screen that is already gone.
                verifyCodeActivity = null;
                if (verifyCodeModel != null) {
                    // A null model only clears the reference; no rebind happens.
                    NsSchemeDispatcher.rebindNewNumber(verifyCodeModel.getActivity(), nsData, verifyCodeModel.getTel(), verifyCodeModel.getKey(), verifyCodeModel.getCallingCode());
                }
            }

            @Override
            public void onFail() {
                verifyCodeActivity = null;
                ToastHelper.showShortInfo(context, context.getString(R.string.number_security_service_unavail));
            }

            @Override
            public void onActivityCreated(android.app.Activity activity) {
                // Kept so killVerifyActivity can finish this screen later, and the external
                // listener is notified.
                if (activity != null) {
                    verifyCodeActivity = activity;
                }
                if (verifyCodeActivityListener != null) {
                    verifyCodeActivityListener.onActivityCreated();
                }
            }

            @Override
            public void onActivityDestroy() {
                // The external listener learns that the verification screen is gone.
                verifyCodeActivity = null;
                if (verifyCodeActivityListener != null) {
                    verifyCodeActivityListener.onActivityDestroy();
                }
            }
        });

    }


    /**
     * 获取防呼系统需要的真实电话
     */
    public static void getRealTel(Context context, final NsCall nsCall) {
        // Returns silently when the order has no cached bind data; a null nsCall throws.
        final NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        if (nsData == null || nsData.bindData == null) {
            return;
        }
        //主线程中不进行访问网络
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call starts a new background thread. Any result is handled inside
                // NetRequestManager, not returned here.
                NetRequestManager.getInstance().realTel(context, nsData);
            }
        }).start();

    }


    /**
     * 注册 VerifyCodeActivity 生命周期回调， 用于杀死 VerifyCodeActivity
     *
     * @param verifyCodeActivityListener
     */
    public static void setVerifyCodeActivityListener(VerifyCodeActivityListener verifyCodeActivityListener) {
        // Only one listener is kept; a later call replaces the earlier one, and null removes it.
        NumSecuritySDK.verifyCodeActivityListener = verifyCodeActivityListener;
    }


    public interface VerifyCodeActivityListener {

        void onActivityCreated();

        void onActivityDestroy();
    }

    public static VerifyCodeActivityListener getVerifyCodeActivityListener() {
        return verifyCodeActivityListener;
    }

    /**
     * 杀死 VerifyCodeActivity
     */
    public static void killVerifyActivity() {
        // Does nothing if no verification screen is currently recorded. Otherwise it finishes that
        // screen and clears the reference.
        if (verifyCodeActivity != null) {
            verifyCodeActivity.finish();
            verifyCodeActivity = null;
        }
    }

    /**
     * 查询绑定关系
     *
     * @param nsCall
     * @param preCallback
     */
    public static void getPreCall(Context context, NsCall nsCall, final PreCallback preCallback) {
        // With no cached data the callback gets onFailure immediately and no request is made. The
        // log says which piece was missing.
        final NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        if (nsData == null || nsData.bindData == null) {
            if (nsData == null)
                logger.info("nsData is null");
            else
                logger.info("nsData.bindData is null");
            if (preCallback != null) {
                preCallback.onFailure();
            }
            return;
        }
        NetRequestManager.getInstance().preCall(context, nsData, preCallback);
    }

    /**
     * 查询绑定关系
     *
     * @param orderId
     * @param preCallback
     */
    public static void getPreCall(Context context, @NonNull String orderId, final PreCallback preCallback) {
        // Same as the NsCall overload, but looked up directly by order id.
        final NsBindData nsData = BindDataHelper.getInstance().getNsBindDatas(orderId);
        if (nsData == null || nsData.bindData == null) {
            if (nsData == null)
                logger.info("nsData is null");
            else
                logger.info("nsData.bindData is null");
            if (preCallback != null) {
                preCallback.onFailure();
            }
            return;
        }
        NetRequestManager.getInstance().preCall(context, nsData, preCallback);
    }

    /**
     * 查询绑定关系的回调
     */
    public interface PreCallback {
        /**
         * Receives the success flag and the phone number from the pre-call query.
         */
        void onSuccess(Boolean isSuccess, String tel);

        void onFailure();
    }


    /**
     * 判断是否支持防呼
     *
     * @return
     */
    private static boolean isSupportNsByConfig(Context context) {
        // Only a config value of exactly 1 counts as support, and a missing config means no
        // support.
        boolean supportNumSecurity = false;
        NsNetConfig config = config(context);
        if (config != null && config.isSupportNs() == 1) {
            supportNumSecurity = true;
        }
        return supportNumSecurity;
    }


    /**
     * 判断是否仅支持防呼（绑定关系里面获取）
     *
     * @return
     */
    private static boolean isSupportNsByBoundData(String bindString) {
        // An empty bind string means no support. Bind statuses 0 and 1 count as support, while 2
        // and any other value do not. Parse exceptions are not caught.
        if (TextUtils.isEmpty(bindString)) {
            return false;
        }
        Gson gson = new Gson();
        BindData bindData = gson.fromJson(bindString, BindData.class);
        boolean isSupportNs = false;
        if (bindData != null && (bindData.status == 0 || bindData.status == 1)) {
            isSupportNs = true;
        }
        return isSupportNs;
    }


    public static boolean isSupportNumSecurity(Context context, String orderId, String bindString) {
        boolean supportByConfig = isSupportNsByConfig(context);
        boolean supportByBindData = isSupportNsByBoundData(bindString);
        // Support comes from either the config or the bind string.
        boolean isSupportNs = (supportByConfig || supportByBindData);

        boolean prehandFail = true; //只有没有获取到prehand的status="0"或不存在,才显示点击防呼提示
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(orderId);
        // The hint is allowed only when there is no pre-call entry or its status is 0. For
        // example, config support combined with a cached status of 2 returns false.
        prehandFail = bindData == null || bindData.status == 0;
        return isSupportNs && prehandFail;
    }

    public static boolean isSupportNumSecurity(Context context, String bindString) {
        // Unlike the three-argument overload, this ignores the pre-call cache.
        return isSupportNsByConfig(context) || isSupportNsByBoundData(bindString);
    }

    /**
     * 预绑定防呼关系
     */
    @SuppressWarnings("unused")
    public static void prepareBind(Activity context, NsBindData nsData, String businessId, NsPreBindListener nsPreBindListener) {
        // The business id is stored here, and prepareBindOld stores it again.
        SpUtills.push("key_business_id", businessId, context);
        prepareBindOld(context, nsData, businessId, nsPreBindListener);
    }


    /**
     * 预绑定防呼关系
     */
    public static void prepareBind(Activity context, NsBindData nsData, String businessId) {
        // Delegates with no listener, so outcomes are not reported.
        prepareBind(context, nsData, businessId, null);
    }


    public static void prepareBindOld(Activity context, NsBindData nsData, String businessId) {
        // Delegates with no listener.
        prepareBindOld(context, nsData, businessId, null);
    }


    @SuppressWarnings("unused")
    public static void prepareBindOld(Activity context, NsBindData nsData, String businessId, NsPreBindListener nsPreBindListener) {
        // Tracking and the stored business id are updated before validation, so even rejected
        // calls record them.
        TrackManager.recordBusinessId(businessId);

        init(context);
        SpUtills.push("key_business_id", businessId, context);
        // A missing context, missing data or empty order id reports onFail and leaves the caches
        // untouched.
        if (context == null || nsData == null || TextUtils.isEmpty(nsData.oid)) {
            if (context == null) {
                logger.info("context == null");
            }
            if (nsData == null) {
                logger.info("nsData == null");
            } else {
                logger.info("nsData.oid =" + nsData.oid);
            }
            if (nsPreBindListener != null) {
                nsPreBindListener.onFail();
            }
            return;
        }
        String orderId = nsData.oid;
        // An empty bind string clears both caches for the order, so stale bind data cannot be
        // used.
        if (TextUtils.isEmpty(nsData.bindStr)) {
            logger.info("nsData.bindStr isEmpty");
            BindDataHelper.getInstance().removeNsBindDatas(orderId);
            BindDataHelper.getInstance().removePreCallMap(orderId);
            if (nsPreBindListener != null) {
                nsPreBindListener.onFail();
            }
            return;
        }

        Gson gson = new Gson();
        // The parsed result is attached to the caller's NsBindData object, which is then cached.
        nsData.bindData = gson.fromJson(nsData.bindStr, BindData.class);

        String encodeData = nsData.bindData.encodeData;
        NsBindData storedNsData = BindDataHelper.getInstance().getNsBindDatas(orderId);
        // The pre-call cache is cleared only when the new encodeData is non-empty and differs from
        // the stored one, because that means the binding changed.
        if (!TextUtils.isEmpty(encodeData) && storedNsData != null && storedNsData.bindData != null &&
                storedNsData.bindData != null && !encodeData.equals(storedNsData.bindData.encodeData)) {
            //如果bindStr更新，意味着防呼关系有所调整，则需要清空preCallMap
            BindDataHelper.getInstance().removePreCallMap(orderId);
        }

        // Always replaces the cached data for this order with the new one.
        BindDataHelper.getInstance().putNsBindDatas(orderId, nsData);

        // An existing pre-call entry means the order is already resolved. The listener still gets
        // onFail, and no request is made.
        if (BindDataHelper.getInstance().getPreCallMap(orderId) != null) {
            logger.info("BindDataHelper.getInstance().getPreCallMap(orderId) != null, orderId = " + orderId);
            if (nsPreBindListener != null) {
                nsPreBindListener.onFail();
            }
            return;
        }

        logger.info("nsData.bindData.status = " + nsData.bindData.status);

        BindData tempBindData;
        // Status 0 queries the network, while 1 and 2 fill the pre-call cache directly. Any other
        // status caches nothing and never calls the listener.
        switch (nsData.bindData.status) {
            case 0:
                NetRequestManager.getInstance().queryBindTel(context, nsData, nsPreBindListener);
                break;
            case 1:
                // Status 1 is cached with status 0, which isSupportNumSecurity treats as a
                // pre-handle that has not succeeded.
                tempBindData = new BindData(0, nsData.bindData.tel, nsData.bindData.encodeData,
                        nsData.bindData.surplusCnt, nsData.bindData.callTel);
                BindDataHelper.getInstance().putPreCallMap(orderId, tempBindData);
                if (nsPreBindListener != null) {
                    nsPreBindListener.onSuccess();
                }
                break;
            case 2:
                // Status 2 is cached unchanged, which makes isSupportNumSecurity return false for
                // this order.
                tempBindData = new BindData(nsData.bindData.status, nsData.bindData.tel, nsData.bindData.encodeData,
                        nsData.bindData.surplusCnt, nsData.bindData.callTel);
                BindDataHelper.getInstance().putPreCallMap(orderId, tempBindData);
                if (nsPreBindListener != null) {
                    nsPreBindListener.onSuccess();
                }
                break;
            default:
                break;
        }


    }


    public interface NsPreBindListener {
        void onSuccess();

        void onFail();
    }


    /**
     * Returns true only on first use, and only when the config supports the service or the bind
     * string's status is 0 or 1.
     */
    private static boolean checkShowGuideDialog(Context context, NsBindData nsData) {
        boolean showTechFlag = false;
        if (NsPrefrence.isDriverFirstUse(context)) {
            if (isSupportNsByConfig(context)) {
                showTechFlag = true;
            }
            boolean isSupportNsByBoundData = false;
            if (nsData != null && !TextUtils.isEmpty(nsData.bindStr)) {
                Gson gson = new Gson();
                BindData tempBindData = gson.fromJson(nsData.bindStr, BindData.class);
                if (tempBindData != null && (tempBindData.status == 0 || tempBindData.status == 1)) {
                    isSupportNsByBoundData = true;
                }
            }
            if (isSupportNsByBoundData) {
                showTechFlag = true;
            }
        }
        return showTechFlag;
    }


    /**
     * 格式化手机号码，在号码中插入空格分隔
     */
    private static String getFormatedPhone(String phone) {
        // Inserts two spaces. For "+852" numbers they go at indexes 4 and 9, so "+85212345678"
        // becomes "+852 1234 5678". Otherwise they go at 3 and 8, so "13812345678" becomes "138
        // 1234 5678". If the string is too short, the out-of-range insert is swallowed and the
        // partial result is returned, so "12345" becomes "123 45". A null phone throws before the
        // try block.
        StringBuilder sb;
        sb = new StringBuilder(phone);
        try {
            if (phone.startsWith("+852")) {
                sb.insert(4, " ");
                sb.insert(9, " ");
            } else {
                sb.insert(3, " ");
                sb.insert(8, " ");
            }
        } catch (Exception e) {

        }
        return sb.toString();

    }

}
