/*
 * Loads the passenger dashboard configuration for PsgMainDialog. It gathers order, city, business,
 * telephone-protection and safety-level parameters, signs them with the current timestamp and
 * calls PsgServerApi. A response with errno 0 is written to the SafetyGuardCore cache when it
 * differs from the stored one, then passed to the view through updateView(response, false).
 * destroy drops the view, so a late answer updates only the cache.
 */
package com.didi.sdk.safetyguard.ui.passenger;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyRequestCallback;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.passenger.PsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class PsgMainDialogPresenter implements BaseDialogInterface.Presenter {

    private static final String TAG = "PsgMainDialogPresenter";

    /**
     * Set to null by destroy; the response callback checks it before updating.
     */
    BaseDialogInterface.View mView;
    private PsgServerApi mServerApi;
    private ISceneParameters mParameterCallback;

    PsgMainDialogPresenter(BaseDialogInterface.View view) {
        mView = view;

        // When the view has no parameters, mParameterCallback stays null and getDashboardConfig
        // does nothing.
        if (view.getSafetyGuardViewParameters() != null) {
            mParameterCallback = view.getSafetyGuardViewParameters().getParametersCallback();
        }

        // The core's server API must be a PsgServerApi, or this cast throws.
        mServerApi = (PsgServerApi) SafetyGuardCore.getInstance().getServerApi();
    }

    @Override
    public void getDashboardConfig() {
        SafetyRequestCallback requestCallback = SafetyGuardCore.getInstance().getSafetyRequestCallback();

        // Any missing dependency skips the request silently, and the view keeps whatever it
        // already shows.
        if (mParameterCallback == null || requestCallback == null || mView == null) {
            return;
        }

        boolean telProtectOnOff = requestCallback.getTelProtectionStatus(mParameterCallback.getBindData(), mParameterCallback.getOrderId());

        int telProtectFlag = telProtectOnOff ? 1 : 0;
        String orderId = mParameterCallback.getOrderId();
        // A null order id is sent as an empty string.
        if (orderId == null) {
            orderId = "";
        }

        long timeStamp = System.currentTimeMillis();
        // The sign is built from the same timeStamp that is sent, so both must come from this one
        // value.
        String sign = SgUtil.getSign(timeStamp);
        int safetyLevel = mView.getSafetyGuardViewParameters().getSafetyLevel();

        int roleOfCarMate = 0;
        int recordStatus = 0;
        String commonJson = "";
        // Only business id 259 reads car-mate role, record status and common JSON from the
        // listener, which must be a SceneRichEventListener. Other ids send 0, 0 and "".
        if (mParameterCallback.getBusinessId() == 259) {
            SceneRichEventListener richEventListener = (SceneRichEventListener) mView.getSafetyGuardViewParameters().getSceneEventListener();
            if (richEventListener != null) {
                roleOfCarMate = richEventListener.onGetRoleOfCarMate();
                recordStatus = richEventListener.onGetRecordStatus();
                commonJson = richEventListener.onGetCommonJson();
            }
        }

        final BaseDialogInterface.View requestView = mView;
        mServerApi.getDashboardConfig(mParameterCallback.getLanguage(), mParameterCallback.getCityId(),
                mParameterCallback.getBusinessId(), mParameterCallback.getOrderStatus().value(),
                telProtectFlag, SafetyGuardCore.getInstance().getAppId(), orderId, timeStamp, sign,
                roleOfCarMate, recordStatus, safetyLevel, commonJson, new RpcService.Callback<DashboardResponse>() {
                    @Override
                    public void onSuccess(DashboardResponse response) {
                        // Only errno 0 counts as success. A nonzero errno is just logged, and a
                        // null response is ignored.
                        if (response != null && response.errno == 0) {
                            DashboardResponse dashboardResponse = SafetyGuardCore.getInstance().getDashboardResponseFromCache(SgUtil.getCacheKey(requestView));
                            // The cache key is taken from the view held when the request was sent,
                            // so it stays valid even if destroy ran before the answer arrived.
                            if (!response.equals(dashboardResponse)) {
                                SgLog.d(TAG, "getDashboardConfig add to cache setDashboardResponseToCache");
                                SafetyGuardCore.getInstance().setDashboardResponseToCache(SgUtil.getCacheKey(requestView), response);
                            }

                            // After destroy the fresh answer still refreshes the cache but no
                            // view.
                            if (mView != null) {
                                mView.updateView(response, false);
                            }
                        } else if (response != null) {
                            SgLog.d(TAG, "errno : " + response.errno + " errmsg : " + response.errmsg);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        SgLog.e(TAG, "getDashboardConfig", e);
                    }
                });
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
