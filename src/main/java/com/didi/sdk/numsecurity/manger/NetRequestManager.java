/*
 * Singleton that sends the number-protection requests for an order and turns their responses into
 * caller callbacks and tracking events. preCall and queryBindTel build request parameters through
 * NsNetServiceUtil, send them, decrypt the returned tel with AesEncryptUtils and store a BindData
 * under the order id in BindDataHelper's pre-call map. preCall answers from that stored entry
 * whenever its own request cannot be built, fails or returns an error. realTel only validates its
 * input and sends a request. Input and setup problems go to trackMakeCallFail, and query failures
 * go to trackQueryTelFail.
 */
package com.didi.sdk.numsecurity.manger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didi.sdk.numsecurity.net.util.NsNetServiceUtil;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.AesEncryptUtils;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec2.DecoderException;

public class NetRequestManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static NetRequestManager instance;

    private NetRequestManager() {

    }

    public static NetRequestManager getInstance() {
        if (instance == null) {
            instance = new NetRequestManager();
        }
        return instance;
    }


    /**
     * Answers only from the stored binding for orderId. A missing entry gives onFailure; status 1
     * gives onSuccess(true, tel); any other status, for example 0, gives onSuccess(false, tel).
     */
    private void handlePreCallback(String orderId, NumSecuritySDK.PreCallback preCallback) {
        BindData existData = BindDataHelper.getInstance().getPreCallMap(orderId);
        if (existData == null) {
            NumSecuritySDK.logger.info("existData = null orderId = " + orderId);
            preCallback.onFailure();
        } else {
            if (existData.status == 1) {
                preCallback.onSuccess(true, existData.tel);
            } else {
                preCallback.onSuccess(false, existData.tel);
            }
        }
    }

    /**
     * Reports a make-call problem as the "tech_makecall_fail" event under the key err_msg.
     */
    private void trackMakeCallFail(String msg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("err_msg", msg);
        Omega.trackEvent("tech_makecall_fail", "", map);
    }

    /**
     * Reports a failed bind query with isMModify always set to false.
     */
    private void trackQueryTelFail(String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("errMsg", msg);
        params.put("isMModify", false);
        TrackManager.trackEvent("tong_p_x_mbind_error", "", params, true);
    }

    /**
     * Without a preCallback the method returns at once, with no logging and no tracking. Invalid
     * input gets onFailure plus a track event and does not consult the stored bindings.
     */
    public void preCall(final Context context, final NsBindData nsData, final NumSecuritySDK.PreCallback preCallback) {
        if (preCallback == null) {
            return;
        }

        if (context == null || nsData == null || TextUtils.isEmpty(nsData.oid)) {
            if (context == null) {
                NumSecuritySDK.logger.info("context = null");
            }
            if (nsData != null) {
                NumSecuritySDK.logger.info("nsData.oid = " + nsData.oid);
            } else {
                NumSecuritySDK.logger.info("nsData = null");
            }
            preCallback.onFailure();
            trackMakeCallFail("NsBindData or context is error");
            return;
        }

        final String orderId = nsData.oid;
        HashMap<String, String> requestParams = NsNetServiceUtil.createPreCallParams(context, nsData, null);

        // When parameters cannot be built, the caller is still answered from a binding stored by
        // an earlier call for the same order.
        if (requestParams == null) {
            handlePreCallback(orderId, preCallback);
            trackMakeCallFail("sigParams is null");
            return;
        }

        NsNetServiceUtil.getPreCallFromNet(context, requestParams, new RpcService.Callback<BindRes>() {
            @Override
            public void onSuccess(BindRes bindRes) {
                // A response counts only when code is 0 and data is present. Anything else falls
                // back to the stored binding.
                if (bindRes != null && bindRes.code == 0 && bindRes.data != null) {
                    BindData existData = null;
                    try {
                        // nsData.bindData is read without a null check, so callers must supply it.
                        // The status and decrypted tel come from the server, and the other fields
                        // are copied from the request data.
                        existData = new BindData(bindRes.data.status, AesEncryptUtils.decrypt(bindRes.data.tel),
                                nsData.bindData.encodeData, nsData.bindData.surplusCnt, nsData.bindData.callTel);
                    } catch (DecoderException e) {
                        e.printStackTrace();
                    }
                    // This store runs even when decryption threw, so a null value is passed for
                    // orderId in that case.
                    BindDataHelper.getInstance().putPreCallMap(orderId, existData);
                    if (existData == null) {
                        preCallback.onFailure();
                    } else if (existData.status == 1) {
                        preCallback.onSuccess(true, existData.tel);
                    } else {
                        preCallback.onSuccess(false, existData.tel);
                    }
                } else {
                    handlePreCallback(orderId, preCallback);
                }

            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures also fall back to the stored binding.
                handlePreCallback(orderId, preCallback);
            }
        });

    }

    public interface DialogShowListener {
        void show(Activity activity, String tel, String displayNum, NsConstant.RoleIdentity roleIdentity, int imgSrc);
    }


    /**
     * Unlike preCall, the listener may be null, the network is checked first, and the stored
     * bindings are never used as a fallback. onSuccess carries no data; the result is only placed
     * in the pre-call map, where preCall can use it later.
     */
    public void queryBindTel(final Activity activity, final NsBindData nsData, final NumSecuritySDK.NsPreBindListener listener) {
        if (activity == null || nsData == null || TextUtils.isEmpty(nsData.oid)) {
            if (listener != null)
                listener.onFail();
            trackMakeCallFail("NsBindData or context is error");
            return;
        }

        // Stops before parameters are built or any request is sent when no network is available.
        if (!Util.isNetworkAvailable(activity)) {
            if (listener != null)
                listener.onFail();
            trackMakeCallFail("Network is not available");
            return;
        }

        final String orderId = nsData.oid;
        HashMap<String, String> requestParams = NsNetServiceUtil.createBindParams(activity, nsData, null);
        if (requestParams == null) {
            if (listener != null)
                listener.onFail();
            trackMakeCallFail("sigParams is null");
            return;
        }
        // Both callbacks measure from here and report the elapsed milliseconds as a string.
        final long startTime = System.currentTimeMillis();

        NsNetServiceUtil.getQueryBindTelFromNet(activity, requestParams, new RpcService.Callback<BindRes>() {
            @Override
            public void onSuccess(BindRes bindRes) {
                Map<String, Object> params = new HashMap<>();
                params.put("status", "success");
                // For example, a start at 1000 ms and a response at 1350 ms sends "350".
                params.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                TrackManager.trackEvent("tone_p_x_sdk_request_ck", "", params, true);
                if (bindRes != null && bindRes.code == 0 && bindRes.data != null) {
                    BindData existData = null;
                        try {
                        existData = new BindData(bindRes.data.status, AesEncryptUtils.decrypt(bindRes.data.tel),
                                nsData.bindData.encodeData, nsData.bindData.surplusCnt, nsData.bindData.callTel);
                    } catch (DecoderException e) {
                        e.printStackTrace();
                    }
                    // A binding whose number failed to decrypt is neither cached nor reported as
                    // success.
                    if (existData == null) {
                        if (listener != null)
                            listener.onFail();
                        trackQueryTelFail("decrypt tel failed");
                        return;
                    }
                    // Only a fully decrypted binding reaches the map, so a later preCall fallback
                    // does not see a failed query.
                    BindDataHelper.getInstance().putPreCallMap(orderId, existData);
                    if (listener != null)
                        listener.onSuccess();
                } else {
                    if (listener != null)
                        listener.onFail();
                    // Uses the server's message, or null when no response object arrived.
                    trackQueryTelFail(bindRes != null ? bindRes.msg : null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                Map<String, Object> params = new HashMap<>();
                params.put("status", "failed");
                params.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                TrackManager.trackEvent("tone_p_x_sdk_request_ck", "", params, true);
                if (listener != null)
                    listener.onFail();
                // The exception's toString becomes the tracked error text.
                trackQueryTelFail(e.toString());

            }
        });

    }


    /**
     * Has no callback, so every validation failure is reported only through tracking. It uses the
     * pre-call parameter builder rather than the bind one.
     */
    public void realTel(final Context context, NsBindData data) {

        if (context == null || data == null || TextUtils.isEmpty(data.oid)) {
            trackMakeCallFail("NsBindData or context is error");
            return;
        }
        if (!Util.isNetworkAvailable(context)) {
            trackMakeCallFail("Network is not available");
            return;
        }

        HashMap<String, String> requestParams = NsNetServiceUtil.createPreCallParams(context, data, null);

        if (requestParams == null) {
            trackMakeCallFail("sigParams is null");
            return;
        }

        NsNetServiceUtil.getrealTelFromNet(context, requestParams, new RpcService.Callback<BindRes>() {
            @Override
            public void onSuccess(BindRes bindRes) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });


    }
}
