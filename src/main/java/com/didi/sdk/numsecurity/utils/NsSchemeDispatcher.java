/*
 * Routes a call request for an order to the phone dialer, a first-use callback or a confirmation
 * dialog, using the bind data cached in BindDataHelper. Every makeCall variant and directCall
 * first pass a shared 500 ms tap guard held in firstClickTime. The new-plan path clears that
 * timestamp before handing off to directCall, so the guard does not block the second check. In the
 * older flow, a missing pre-call entry is seeded from NsBindData with status 1; status 0 leads to
 * a prompt and any other status dials the stored number. rebindNewNumber refreshes both caches
 * from a network response, and showDialog clears the first-use flag that the prompt paths read.
 */
package com.didi.sdk.numsecurity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.manger.DialogManager;
import com.didi.sdk.numsecurity.manger.NetRequestManager;
import com.didi.sdk.numsecurity.manger.Util;
import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didi.sdk.numsecurity.net.model.ConfigInfo;
import com.didi.sdk.numsecurity.net.model.NsNetConfig;
import com.didi.sdk.numsecurity.net.util.NsNetServiceUtil;
import com.didi.sdk.numsecurity.prefrence.NsPrefrence;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.view.NsDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.utils.LoginProgressDialog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec2.DecoderException;
import org.json.JSONArray;
import org.json.JSONObject;

public class NsSchemeDispatcher {
    public static final String TAG = "NsSchemeDispatcher";
    private static HashMap<Integer, Integer> nsTypes = new HashMap();
    /**
     * Set only by the three-argument init, to a new NumSecurityParams built from the argument.
     */
    public static NumSecurityParams sNsBaseInfo;
    public static NsNetConfig sNsNetConfig;
    /**
     * Filled by the toggle-driven makeCall. Entries are only ever added, so ids parsed on earlier
     * calls stay in the set.
     */
    private static Set<String> sNewPlanSids = new HashSet();
    /**
     * Uptime in ms of the last tap that passed isDoubleClick. Zero means no tap has been recorded,
     * or resetDoubleClick has cleared it.
     */
    private static long firstClickTime;

    /**
     * Logs a click event and then opens the dialer with the number filled in through ACTION_DIAL,
     * which does not place the call itself. It does nothing if the context is null, the number is
     * empty or nsCall is null.
     */
    public static void call(Context context, String number, NsCall nsCall) {
        if (context != null && !TextUtils.isEmpty(number) && nsCall != null) {
            Map<String, Object> stringMap = new HashMap();
            // Appending "" turns the numeric city id into a string for the tracking map.
            stringMap.put("city_id", nsCall.cityId + "");
            stringMap.put("order_id", nsCall.oriderId);
            stringMap.put("network", Util.isNetworkAvailable(context) ? "1" : "0");
            TrackManager.trackEvent("tone_p_x_call_ck", "", stringMap);
            Intent phoneIntent = new Intent("android.intent.action.DIAL");
            phoneIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(phoneIntent);
        }
    }

    /**
     * True only when uid is non-zero and the token is non-empty.
     */
    private static boolean checkParam(NsCall nsCall) {
        return nsCall.uid != 0 && !TextUtils.isEmpty(nsCall.token);
    }

    /**
     * After the tap guard, this makes sure a pre-call entry exists for the bound order and then
     * dials through systemDialOrCall. Orders without cached bind data are ignored.
     */
    public static void directCall(Context context, NsCall nsCall) {
        if (!isDoubleClick(context)) {
            NsBindData bindData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
            if (bindData != null && bindData.bindData != null) {
                BindData data = BindDataHelper.getInstance().getPreCallMap(bindData.oid);
                if (data == null) {
                    BindData bindData2 = bindData.bindData;
                    // A new entry gets status 1 and copies tel, encodeData, surplusCnt and callTel
                    // from the cached bind data.
                    data = new BindData(1, bindData2.tel, bindData2.encodeData, bindData2.surplusCnt, bindData2.callTel);
                    BindDataHelper.getInstance().putPreCallMap(bindData.oid, data);
                }

                systemDialOrCall(context, nsCall);
            }

        }
    }

    /**
     * Runs the older flow only when BindDataHelper holds bind data for the order id.
     */
    private static void dispatchCall(Context context, NsCall nsCall, final NetRequestManager.DialogShowListener callBack) {
        NsBindData bindData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
        if (bindData != null && bindData.bindData != null) {
            dispatchCallForMiddleTel(context, bindData, nsCall, callBack);
        }
    }

    private static void dispatchCallForMiddleTel(Context context, NsBindData bindData, NsCall nsCall, final NetRequestManager.DialogShowListener callBack) {
        if (context != null && bindData != null && bindData.bindData != null && nsCall != null) {
            dispatchCallForMiddleTelOld(context, bindData, nsCall, callBack);
        }
    }

    /**
     * Reads or seeds the pre-call entry for the bound order. With status 0, a first-time user gets
     * the callback prompt and everyone else gets the confirmation dialog. Any other status dials
     * data.tel directly.
     */
    private static void dispatchCallForMiddleTelOld(Context context, NsBindData bindData, NsCall nsCall, final NetRequestManager.DialogShowListener callBack) {
        if (context != null && bindData != null && bindData.bindData != null && nsCall != null) {
            BindData data = BindDataHelper.getInstance().getPreCallMap(bindData.oid);
            if (data == null) {
                BindData bindData2 = bindData.bindData;
                data = new BindData(1, bindData2.tel, bindData2.encodeData, bindData2.surplusCnt, bindData2.callTel);
                BindDataHelper.getInstance().putPreCallMap(bindData.oid, data);
            }

            if (data.status == 0) {
                // The callback path casts the context to Activity, so the caller must pass an
                // Activity here.
                if (NsPrefrence.isDriverFirstUse(context)) {
                    if (callBack != null) {
                        BindData preCallMap = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
                        if (preCallMap == null) {
                            // The callback path stops here if no pre-call entry is stored under
                            // the call's order id.
                            return;
                        }

                        callBack.show((Activity) context, nsCall.oriderId, preCallMap.tel, nsCall.roleIdentity, nsCall.bizId);
                    }
                } else {
                    TrackManager.trackEvent("tone_p_x_wfpu_mcall_ck", "", "type", "2", true);
                    DialogManager dialogManager = new DialogManager();
                    dialogManager.showConfirmPhoneDialog(context, bindData, nsCall);
                }
            } else {
                // Both branches log the same event, with type "1" for a direct dial and "2" for
                // the confirmation dialog.
                TrackManager.trackEvent("tone_p_x_wfpu_mcall_ck", "", "type", "1", true);
                launchDialForMiddleMode(context, false, data.tel);
            }

        }
    }

    /**
     * Fetches the config asynchronously and stores the raw JSON under "new_config" only when its
     * sequence field equals 1. A null or malformed result ends in the catch block, and nothing is
     * stored.
     */
    public static void getNewConfig(final Context context) {
        NsNetServiceUtil.getNewConfig(context, NsNetServiceUtil.createNewConfigParams(), new RpcService.Callback<String>() {
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    ConfigInfo configInfo = gson.fromJson(result, ConfigInfo.class);
                    if (configInfo.sequence == 1) {
                        SpUtills.push("new_config", result, context);
                    }
                } catch (Exception e) {
                    LogUtil.E(e.toString());
                }

            }

            public void onFailure(IOException ignored) {
            }
        });
    }

    /**
     * Logs and returns when either required argument is null. Otherwise it keeps a new copy-built
     * NumSecurityParams in sNsBaseInfo.
     */
    public static void init(@NonNull Context context, @NonNull NumSecurityParams numSecurityParams, NumSecuritySDK.NsConfig nsConfig) {
        if (context == null || numSecurityParams == null) {
            LogUtil.E("NsSchemeDispatcher", "params can't be null");
            return;
        }

        sNsBaseInfo = new NumSecurityParams(numSecurityParams);
    }

    /**
     * Example: the last accepted tap was at 1000 ms. A tap at 1300 is 300 ms later, so it is
     * rejected and the timestamp stays 1000. A tap at 1600 is 600 ms later, so it passes and the
     * timestamp becomes 1600. A zero timestamp always passes.
     */
    private static boolean isDoubleClick(Context context) {
        if (firstClickTime > 0L && SystemClock.uptimeMillis() - firstClickTime < 500L) {
            return true;
        } else {
            firstClickTime = SystemClock.uptimeMillis();
            return false;
        }
    }

    /**
     * Hands the number to CallUtils.jumpToDial with an empty second argument. Both result
     * callbacks are empty, so the outcome is ignored. An empty number or a null context means
     * nothing happens.
     */
    private static void launchDialForMiddleMode(Context context, boolean confirmFlag, String callNumber) {
        if (context != null && !TextUtils.isEmpty(callNumber)) {
            CallUtils.jumpToDial(context, "", callNumber, new CallUtils.CallBack() {
                public void onFailed(String errorMsg) {
                }

                public void onSuccess(String tel, int status) {
                }
            });
        }
    }

    public static void makeCall(Context context, NsCall nsCall, NetRequestManager.DialogShowListener callBack) {
        if (!isDoubleClick(context)) {
            // When the toggle's a() returns true, the business id stored under key_business_id
            // picks the path. Ids listed in the toggle's "sids" JSON array take the new-plan path
            // and all others take the older flow.
            IToggle toggle = Apollo.o("axb_passenger_sid");
            if (toggle.a()) {
                String sidsStr = toggle.c().b("sids", "");
                if (!TextUtils.isEmpty(sidsStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(sidsStr);
                        // A missing or non-array "sids" entry throws here. The exception is
                        // logged, and the set keeps whatever earlier calls added.
                        JSONArray jsonArray = jsonObject.getJSONArray("sids");

                        for (int i = 0; i < jsonArray.length(); ++i) {
                            String sid = jsonArray.getString(i);
                            sNewPlanSids.add(sid);
                        }
                    } catch (Exception e) {
                        LogUtil.E(e.toString());
                    }
                }

                String businessId = SpUtills.get("key_business_id", context);
                // An absent business id is read as null, which does not match the parsed ids, so
                // the call falls through to dispatchCall.
                if (sNewPlanSids.contains(businessId)) {
                    resetAndCall(context, nsCall, callBack);
                } else {
                    dispatchCall(context, nsCall, callBack);
                }
            } else {
                dispatchCall(context, nsCall, callBack);
            }

        }
    }

    /**
     * Shows a loading dialog, requests a new binding and, on success, replaces the order's cached
     * bind data with the returned number. Both outcomes dismiss the dialog and log the elapsed
     * time; failures also log an error event and show a failure toast.
     */
    public static void rebindNewNumber(final FragmentActivity context, final NsBindData nsData, final String tempTel, String oid, String bizId) {
        if (nsData != null) {
            final String orderId = nsData.oid;
            HashMap<String, String> params = NsNetServiceUtil.createSubBindParams(context, nsData, tempTel, oid, bizId);
            LoginProgressDialog.showDialog(context, context.getString(R.string.login_unify_loading), false);
            // Start time for the "time" field in the tracking maps of both callbacks.
            final long time = System.currentTimeMillis();
            NsNetServiceUtil.getNewSubBindFromNet(context, params, new RpcService.Callback<BindRes>() {
                public void onFailure(IOException e) {
                    LoginProgressDialog.dismissProgressDialogFragmentSafely();
                    Map<String, Object> omegaMap = new HashMap();
                    omegaMap.put("status", "failed");
                    omegaMap.put("time", String.valueOf(System.currentTimeMillis() - time));
                    TrackManager.trackEvent("tone_d_x_mmodify_rebind_ck", "", omegaMap, true);
                    NsSchemeDispatcher.trackRebindFail(e.toString(), true);
                    ToastHelper.showShortInfo(context, context.getString(com.didi.sdk.numsecurity.R.string.rebind_failure));
                }

                public void onSuccess(BindRes bindRes) {
                    LoginProgressDialog.dismissProgressDialogFragmentSafely();
                    Map<String, Object> omegaMap = new HashMap();
                    omegaMap.put("status", "success");
                    omegaMap.put("time", String.valueOf(System.currentTimeMillis() - time));
                    TrackManager.trackEvent("tone_d_x_mmodify_rebind_ck", "", omegaMap, true);
                    // The rebind counts as a success only with code 0 and a non-empty tel.
                    // Anything else, including a null response, takes the failure branch, which
                    // logs bindRes.msg or null.
                    if (bindRes != null && bindRes.code == 0 && bindRes.data != null && !TextUtils.isEmpty(bindRes.data.tel)) {
                        BindData bindData = null;

                        try {
                            // The returned tel is decrypted. encodeData and surplusCnt carry over
                            // from the old bind data, and tempTel becomes the new callTel.
                            bindData = new BindData(bindRes.data.status, AesEncryptUtils.decrypt(bindRes.data.tel), nsData.bindData.encodeData, nsData.bindData.surplusCnt, tempTel);
                        } catch (DecoderException e) {
                            e.printStackTrace();
                            NsSchemeDispatcher.trackRebindFail(e.toString(), true);
                            ToastHelper.showShortInfo(context, context.getString(com.didi.sdk.numsecurity.R.string.rebind_failure));
                            return;
                        }

                        // If decryption threw, the method has already returned, so bindData is
                        // set at this point.
                        nsData.bindData = bindData;
                        // Both caches are keyed by nsData.oid, which makes later lookups by that
                        // order id see the new number and status.
                        BindDataHelper.getInstance().putNsBindDatas(orderId, nsData);
                        BindDataHelper.getInstance().putPreCallMap(orderId, bindData);
                        ToastHelper.showShortInfo(context, context.getString(com.didi.sdk.numsecurity.R.string.number_security_toast_bind_success));
                        // When nsData already has an omegaMap, order_id is written into that same
                        // map rather than a copy.
                        Map<String, Object> stringObjectMap = nsData.omegaMap;
                        if (stringObjectMap == null) {
                            stringObjectMap = new HashMap();
                        }

                        stringObjectMap.put("order_id", orderId);
                        TrackManager.trackEvent("success_toast_sw", "", stringObjectMap);
                    } else {
                        NsSchemeDispatcher.trackRebindFail(bindRes != null ? bindRes.msg : null, true);
                        ToastHelper.showShortInfo(context, context.getString(com.didi.sdk.numsecurity.R.string.rebind_failure));
                    }

                }
            });
        }
    }

    /**
     * A first-time user gets the callback prompt, as long as a pre-call entry exists. Otherwise it
     * clears the tap timestamp and dials through directCall.
     */
    private static void resetAndCall(Context context, NsCall nsCall, NetRequestManager.DialogShowListener callBack) {
        if (NsPrefrence.isDriverFirstUse(context)) {
            BindData preCallMap = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
            if (preCallMap == null) {
                return;
            }

            callBack.show((Activity) context, nsCall.oriderId, preCallMap.tel, nsCall.roleIdentity, nsCall.bizId);
        } else {
            // makeCall has just stored a timestamp, so directCall's own isDoubleClick would see
            // under 500 ms and return early without this reset.
            resetDoubleClick();
            directCall(context, nsCall);
        }

    }

    private static void resetDoubleClick() {
        firstClickTime = 0L;
    }

    /**
     * Builds a two-button dialog showing the config's trip tip. The negative button cancels the
     * dialog, and the positive button dismisses it and dials nsCall.didiCustomerServiceNumber
     * through call. Nothing is shown when NumSecuritySDK.config returns null.
     */
    public static void showDialog(final Context activity, final NsCall nsCall) {
        NsNetConfig config = NumSecuritySDK.config(activity);
        if (config != null) {
            NsDialog.Builder builder = new NsDialog.Builder(activity);
            builder.setContentMessage(config.getTripTip());
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.cancel();
                    }

                }
            });
            builder.setPositiveButton("呼叫滴滴客服", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    NsSchemeDispatcher.call(activity, nsCall.didiCustomerServiceNumber, nsCall);
                }
            });
            builder.create().show();
            // Clearing the first-use flag sends later calls past the callback prompt branches in
            // the dispatch methods.
            NsPrefrence.setDriverFirstUseFlag(activity, false);
        }
    }

    /**
     * Dials the tel of the pre-call entry stored under the call's order id. Its status is not used
     * to choose a path here, so a missing entry means nothing happens.
     */
    public static void systemDialOrCall(Context context, NsCall nsCall) {
        if (context != null && nsCall != null) {
            BindData preCallMap = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
            if (preCallMap == null) {
                return;
            }

            launchDialForMiddleMode(context, preCallMap.status == 0, preCallMap.tel);
        }
    }

    /**
     * Logs a rebind error with its message and the isMModify flag. Every caller passes true.
     */
    private static void trackRebindFail(String errMsg, boolean isMModify) {
        Map<String, Object> omegaMap = new HashMap();
        omegaMap.put("errMsg", errMsg);
        omegaMap.put("isMModify", isMModify);
        TrackManager.trackEvent("tong_p_x_mbind_error", "", omegaMap, true);
    }

    /**
     * Only logs when the context is null and stores nothing.
     */
    public static void init(@NonNull Context context) {
        if (context == null) {
            LogUtil.E("NsSchemeDispatcher", "params can't be null");
        }

    }

    /**
     * Same as the toggle-driven makeCall, except the caller chooses the new-plan path.
     */
    public static void makeCall(Context context, NsCall nsCall, boolean newPlan, NetRequestManager.DialogShowListener callBack) {
        if (!isDoubleClick(context)) {
            if (newPlan) {
                resetAndCall(context, nsCall, callBack);
            } else {
                dispatchCall(context, nsCall, callBack);
            }

        }
    }

    /**
     * With guide set to true, both first-use callback prompts are skipped. The new-plan branch
     * then dials through directCall, and the older branch shows the confirmation dialog or dials
     * directly. The older branch otherwise follows dispatchCallForMiddleTelOld.
     */
    public static void makeCall(Context context, NsCall nsCall, boolean newPlan, boolean guide, NetRequestManager.DialogShowListener callBack) {
        if (!isDoubleClick(context)) {
            if (newPlan) {
                if (!guide && NsPrefrence.isDriverFirstUse(context)) {
                    BindData preCallMap = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
                    if (preCallMap == null) {
                        return;
                    }

                    callBack.show((Activity) context, nsCall.oriderId, preCallMap.tel, nsCall.roleIdentity, nsCall.bizId);
                } else {
                    // Cleared for the same reason as in resetAndCall, so directCall's tap guard
                    // does not reject this call.
                    resetDoubleClick();
                    directCall(context, nsCall);
                }
            } else {
                NsBindData bindData = BindDataHelper.getInstance().getNsBindDatas(nsCall.oriderId);
                if (bindData != null && bindData.bindData != null) {
                    // The context check comes after the bind-data lookup but before anything that
                    // needs the context.
                    if (context == null) {
                        return;
                    }

                    BindData data = BindDataHelper.getInstance().getPreCallMap(bindData.oid);
                    if (data == null) {
                        BindData bindData2 = bindData.bindData;
                        data = new BindData(1, bindData2.tel, bindData2.encodeData, bindData2.surplusCnt, bindData2.callTel);
                        BindDataHelper.getInstance().putPreCallMap(bindData.oid, data);
                    }

                    if (data.status == 0) {
                        if (!guide && NsPrefrence.isDriverFirstUse(context)) {
                            if (callBack != null) {
                                BindData preCallMap1 = BindDataHelper.getInstance().getPreCallMap(nsCall.oriderId);
                                if (preCallMap1 == null) {
                                    return;
                                }

                                callBack.show((Activity) context, nsCall.oriderId, preCallMap1.tel, nsCall.roleIdentity, nsCall.bizId);
                            }
                        } else {
                            TrackManager.trackEvent("tone_p_x_wfpu_mcall_ck", "", "type", "2", true);
                            DialogManager.showConfirmPhoneDialog(context, bindData, nsCall);
                        }
                    } else {
                        TrackManager.trackEvent("tone_p_x_wfpu_mcall_ck", "", "type", "1", true);
                        launchDialForMiddleMode(context, false, data.tel);
                    }

                }
            }
        }
    }
}
