/*
 * Passenger-side presenter for the safety guard entrance. refresh reads the scene parameters from
 * the view and stores the token on the core singleton. It then requests the shield status
 * asynchronously, and a successful response caches level, color, scene id and content in the
 * inherited fields, updates the view and logs an exposure event. openDashboard reuses those cached
 * fields for a click event and shows a PsgMainDialog. The dismiss listener drops the dialog
 * reference and can call refresh again, so closing the dialog may reload the status.
 */
package com.didi.sdk.safetyguard.business;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.net.passenger.PsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.ShieldStatusResponse;
import com.didi.sdk.safetyguard.ui.passenger.PsgMainDialog;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class SafetyGuardViewPsgPresenter extends BaseSafetyGuardViewPresenter<PsgServerApi> {
    private static final String TAG = "SafetyGuardViewPsgPresenter";

    public SafetyGuardViewPsgPresenter(SafetyGuardViewInterface.View view, Context context) {
        super(view, context);
    }

    @Override
    protected SafetyGuardViewParameters.OnDismissListener getDismissListener() {
        return new SafetyGuardViewParameters.OnDismissListener() {

            @Override
            public void onDismiss(boolean needRefresh) {
                // The dismissed dialog's reference is dropped before any refresh runs, so the
                // refresh below does not reach the closed dialog through mDialog.
                mDialog = null;
                if (needRefresh) {
                    refresh();
                }
            }
        };
    }

    @Override
    public void refresh() {
        if (mView == null) {
            return;
        }

        final ISceneParameters parameters = mView.getParametersCallback();
        if (parameters == null) {
            return;
        }

        // The token is written to the shared core singleton on every refresh, so later reads of it
        // see the current scene's value.
        SafetyGuardCore.getInstance().setToken(parameters.getToken());

        // A null order id is sent as an empty string, so the query parameter is never null.
        String orderId = parameters.getOrderId();
        if (orderId == null) {
            orderId = "";
        }

        // The same timestamp is sent as a parameter and used to compute the sign, so both describe
        // one moment.
        long currentTime = System.currentTimeMillis();
        String sign = SgUtil.getSign(currentTime);
        // carRole stays 0 unless the business id equals 259 and the view supplies a listener; only
        // then is the listener asked for the role.
        int carRole = 0;
        if (parameters.getBusinessId() == 259) {
            SceneRichEventListener listener = (SceneRichEventListener) mView.getSceneEventListener();
            if (listener != null) {
                carRole = listener.onGetRoleOfCarMate();
            }
        }

        // The call returns at once and the callback runs later, so the presenter may already be
        // detached when it arrives.
        mServerApi.getSheildStatus(parameters.getLanguage(), parameters.getCityId(),
                parameters.getBusinessId(), parameters.getOrderStatus().value(),
                SafetyGuardCore.getInstance().getAppId(), orderId, currentTime,
                sign, carRole, new RpcService.Callback<ShieldStatusResponse>() {
                    @Override
                    public void onSuccess(ShieldStatusResponse response) {
                        // Results that arrive after detach, or with no view, are dropped so
                        // nothing updates a gone view.
                        if (mDetached || mView == null) {
                            return;
                        }

                        if (response == null || response.data == null) {
                            SgLog.e(TAG, "response is null!");
                            return;
                        }

                        mSafetyLevel = response.data.level;
                        mColor = response.data.color;
                        mSceneId = response.data.sceneId;
                        // Empty or null content falls back to the localized sg_main_title string,
                        // so the view and the event always get some text.
                        if (!TextUtils.isEmpty(response.data.content)) {
                            mContent = response.data.content;
                        } else {
                            mContent = SafetyGuardCore.getInstance().getContext()
                                    .getString(R.string.sg_main_title);
                        }
                        mView.update(mContent, response.data.animationType, mColor, response.data.json);

                        // The optional json payload's "content" field is used as the event text.
                        // If the string is empty, fails to parse or lacks that key, json stays
                        // null and the event falls back to mContent.
                        String json = null;
                        if (!TextUtils.isEmpty(response.data.json)) {
                            try {
                                json = new JSONObject(response.data.json).getString("content");
                            } catch (Exception e) {
                                SgLog.d(TAG, e.toString());
                            }
                        }
                        Map<String, Object> eventPra = OmegaUtil.generalValues(mView.getParametersCallback());
                        eventPra.put("sfstatus", mColor);
                        eventPra.put("scene_id", mSceneId);
                        eventPra.put("level", mSafetyLevel);
                        if (json != null) {
                            eventPra.put("text", json);
                        } else {
                            eventPra.put("text", mContent);
                        }
                        OmegaUtil.track("safeguard_entrance_btn_sw", eventPra);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        SgLog.e(TAG, "getShieldStatus", e);
                    }
                });

        // The dashboard data is refreshed right away, without waiting for the status response
        // above.
        if (isPickerShowing()) {
            mDialog.refreshDashboardData();
        }
    }

    @Override
    public void refresh(int code) {

    }

    /**
     * Returns false without a view. Otherwise it logs a click event with the values cached by the
     * last successful refresh and returns whatever showPickerDialog reports.
     */
    @Override
    public boolean openDashboard() {
        if (mView == null) {
            return false;
        }
        Map<String, Object> params = OmegaUtil.generalValues(mView.getParametersCallback());
        params.put("sfstatus", mColor);
        params.put("scene_id", mSceneId);
        params.put("level", mSafetyLevel);
        params.put("text", mContent);
        OmegaUtil.track("safeguard_entrance_btn_ck", params);
        return showPickerDialog(new PsgMainDialog());
    }
}
