/*
 * Driver-side presenter that fetches the dashboard configuration and passes the result to its
 * view. The constructor reads the parameters callback and the scene listener from the view's
 * SafetyGuardViewParameters and gets DrvServerApi from the core singleton. getDashboardConfig
 * builds a signed request from scene values. It reports every outcome to updateView as non-cache,
 * and turns an error response, a null response or an IO failure into a null response. destroy only
 * releases the view.
 */
package com.didi.sdk.safetyguard.ui.driver;

import java.io.IOException;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.net.driver.DrvServerApi;
import com.didi.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.didi.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didichuxing.foundation.rpc.RpcService;
import com.didi.sdk.safetyguard.util.SgUtil;

/**
 * Driver's dashboard presenter.
 */
@SuppressWarnings("WeakerAccess")
public class DrvDialogPresenter implements BaseDialogInterface.Presenter {

    private static final String TAG = "DrvDialogPresenter";

    /**
     * view layer object.
     */
    BaseDialogInterface.View mView;

    /**
     * ISceneParameters.
     */
    private ISceneParameters mParameterCallback;

    /**
     * SceneEventListener.
     */
    private SceneRichEventListener mSceneEventListener;

    /**
     * DrvServerApi.
     */
    private DrvServerApi mServerApi;

    /**
     * Constructor of presenter.
     *
     * @param view View layer interface.
     */
    DrvDialogPresenter(BaseDialogInterface.View view) {
        this.mView = view;
        // get callback object from view layer.
        if (view.getSafetyGuardViewParameters() != null) {
            // If the view has no parameters, both fields stay null and getDashboardConfig returns
            // without sending any request.
            mParameterCallback = view.getSafetyGuardViewParameters().getParametersCallback();
            // The listener must be a SceneRichEventListener; any other type makes this cast throw
            // ClassCastException.
            mSceneEventListener =
                    (SceneRichEventListener) view.getSafetyGuardViewParameters().getSceneEventListener();
        }
        // get network request object from core layer.
        mServerApi = (DrvServerApi) SafetyGuardCore.getInstance().getServerApi();
    }

    /**
     * get dashboard data from server.
     */
    @Override
    public void getDashboardConfig() {

        // If any dependency is missing, the call is silently skipped, so updateView is never
        // called and the view gets neither onSuccess nor onFailure.
        if (mParameterCallback == null || mView == null || mSceneEventListener == null) {
            return;
        }

        String orderId = mParameterCallback.getOrderId();
        // A null order id is sent as an empty string.
        if (orderId == null) {
            orderId = "";
        }
        // The same timestamp is both signed and sent, so the signature matches the request's time
        // value.
        long currentTime = System.currentTimeMillis();
        String signStr = SgUtil.getSign(currentTime);
        // The scene listener supplies the current recording permission status.
        int permissionStatus = mSceneEventListener.onGetRecordStatus();
        int delayVideoSwitch = SafetyGuardCore.getInstance().isDelayVideoRecording();
        // Arguments are positional, so their order must match DrvServerApi's parameter list;
        // "android" and "1.0.5" are fixed literals.
        mServerApi.getDashboardConfig(mParameterCallback.getLanguage(), mParameterCallback.getCityId(), "android",
                "1.0.5", mParameterCallback.getBusinessId(),
                mParameterCallback.getOrderStatus().value(), SafetyGuardCore.getInstance().getAppId(), orderId,
                currentTime, permissionStatus, delayVideoSwitch, signStr,
                new RpcService.Callback<DrvDashboardResponse>() {
                    @Override
                    public void onSuccess(DrvDashboardResponse drvResponse) {
                        // treat an error response as no data.
                        if (drvResponse == null || drvResponse.errno != 0) {
                            // Only non-null error responses are logged with their errno and
                            // errmsg.
                            if (drvResponse != null) {
                                SgLog.d(TAG, "onSuccess error : errno : " + drvResponse.errno
                                        + " errmsg : " + drvResponse.errmsg);
                            }
                            // Nulling the error response makes a view such as BaseDialogFragment
                            // handle it as onFailure, the same as a transport failure.
                            drvResponse = null;
                        }
                        // update ui.
                        if (mView != null) {
                            // The false flag marks a network result rather than cached data.
                            mView.updateView(drvResponse, false);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (mView != null) {
                            // A transport failure also sends null, so the view shows its failure
                            // state.
                            mView.updateView(null, false);
                        }
                        SgLog.d(TAG, "onFailure : ", e);
                    }
                });
    }

    @Override
    public void destroy() {
        // A request already in flight still completes, but its callbacks find mView null and skip
        // the update.
        mView = null;
    }
}
