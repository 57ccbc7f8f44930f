/*
 * Checks a liveness licence before detection. It reuses the cached licence while more than three
 * hours remain on it and otherwise requests a new one from the server. authorize registers a
 * LivenessLicenseManager with a Manager and compares the cached value with the current time in
 * seconds. It then either routes the guide result at once or calls requestLicense. The request
 * callback stores a returned licence and routes, closes the page with a result code on refusals,
 * and sends codes 100002 and 100003 into the same single-retry path as request failures. The
 * retried flag is the state these callbacks share.
 */
package com.didichuxing.diface.biz.preguide;

import android.content.Intent;

import com.didi.sdk.util.ToastHelper;
import com.didi.security.diface.fpp.FppAuthResult;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.R;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.fpp.DiFaceFppBioassayActivity;
import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.preguide.m.FppAuthModel;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     desc  : face++预引导页初始化(新Alpha框架)
 * </pre>
 */
public class FppPreGuideInit implements IPreGuideInit {

    private final DFPreGuideAct act;
    private final GuideHelper guideHelper;
    /**
     * Set after the first failed licence request, so a second failure closes the page instead of
     * retrying again; it is cleared when that happens.
     */
    private boolean retried;


    public FppPreGuideInit(DFPreGuideAct act, GuideHelper guideHelper) {
        this.act = act;
        this.guideHelper = guideHelper;
    }


    /**
     * 启动活体
     *
     * @param act         预引导页
     * @param guideResult 活体链数据
     */
    @Override
    public void startBioassay(DFBaseAct act, GuideResult guideResult) {
        Intent intent = new Intent(act, DiFaceFppBioassayActivity.class);
        intent.putExtra("guide_result", guideResult);
        // Started for a result with request code 1, so the detection outcome comes back through
        // the page's activity result handling.
        act.startActivityForResult(intent, 1);
    }


    /**
     * 检查证书
     *
     * @param guideResult 活体链数据
     */
    @Override
    public void authorize(final GuideResult guideResult) {
        LogUtils.logInfo("plan face++, start authorize");
        Manager manager = new Manager(act);
        final LivenessLicenseManager licenseManager = new LivenessLicenseManager(act);
        manager.registerLicenseManager(licenseManager);

        long checkCachedLicense = licenseManager.checkCachedLicense();
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        // Three hours is 10800 seconds; the cached licence is used only when its value lies more
        // than this ahead of now.
        long diff = TimeUnit.HOURS.toSeconds(3);

        LogUtils.logInfo("martin  checkCachedLicense ：" + checkCachedLicense);
        LogUtils.logInfo("martin  currentTimeSeconds ：" + currentTimeSeconds);
        LogUtils.logInfo("martin  diff ：" + diff);
        // For example, with now at 1000 and a cached value of 12000, the gap of 11000 exceeds
        // 10800 and the cache is used. A value of 11800 gives exactly 10800, which is not greater,
        // so a new licence is requested.
        if ((checkCachedLicense - currentTimeSeconds) > diff) {
            LogUtils.logInfo("cache hit...");
            handleGuideResult(guideResult);
        } else {
            LogUtils.logInfo("cache miss, request from network...");
            HashMap<String, Object> params = new HashMap<>();
            params.put("sessionId", DiFaceFacade.getInstance().getSessionId());
            // The session id and the Manager's context data for that id go into one map with the
            // cached value; that map is reported and then sent as the request.
            params.put("data", manager.getContext(DiFaceFacade.getInstance().getSessionId()));
            params.put("checkCachedLicense", checkCachedLicense);
            DiFaceFacade.getInstance().reportEventWithParams("86", params);
            requestLicense(params, licenseManager, guideResult);
        }
    }

    /**
     * Same routing as the Alpha initializer: show_guide_page decides first, then code 100000 leads
     * to detection, and anything else shows the failure page.
     */
    private void handleGuideResult(GuideResult guideResult) {
        GuideResult.Data data = guideResult.data;
        int authCode = data.code;
        GuideResult.Result result = data.result;
        String msg = data.message;

        if (result.show_guide_page) {
            act.showGuidePage(guideResult);
        } else if (authCode == 100000) {
            act.goBioassay(guideResult);
        } else {
            act.showFailPage(3, msg, result.getOfflineInfo().offlineLink, result.highlightKeys);
        }
    }


    /**
     * The same parameters, licence manager and guide result are passed again when onFailed
     * retries, so a retry repeats the identical request.
     */
    private void requestLicense(final Map<String, Object> requestParams, final LivenessLicenseManager licenseManager, final GuideResult guideResult) {
        new FppAuthModel(act).queryFppAuth(requestParams, new AbsHttpCallback<FppAuthResult>() {

            @Override
            public void onSuccess(FppAuthResult result) {
                // Results that arrive after the page has begun closing are dropped, and no report
                // is sent for them.
                if (act.isFinishing()) {
                    return;
                }
                act.hideLoading();
                int authCode = result.data.code;
                int subCode = result.data.subCode;
                String msg = result.data.message;
                LogUtils.logInfo("request license code=" + authCode + ", subCode=" + subCode + ", msg=" + msg);

                Map<String, Object> params = new HashMap<>();
                params.put("code", authCode);
                params.put("subCode", subCode);
                if (authCode == 100000) {
                    // setLicense's return value is logged as an expiry in seconds; only a positive
                    // value lets routing continue, and otherwise the page closes with an
                    // authorization failure.
                    long expiredTime = licenseManager.setLicense(result.data.result.license);
                    long cachedLicense = licenseManager.checkCachedLicense();
                    params.put("expiredTimeInSecond", expiredTime);
                    params.put("cachedLicense", cachedLicense);
                    LogUtils.logInfo("fpp license expired time in second=" + expiredTime + " , cachedLicense : " + cachedLicense);
                    if (expiredTime > 0) {
                        handleGuideResult(guideResult);
                    } else {
                        act.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                    }
                } else if (authCode == 100001) {
                    // For code 100001, sub code 1000 closes the page with a server error, and any
                    // other sub code closes it with an authorization failure.
                    if (subCode == 1000) {
                        act.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
                    } else {
                        act.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                    }
                } else if (authCode == 100002
                        || authCode == 100003) {
                    // These codes reuse the callback's own onFailed, which gives them the single
                    // retry and sends its own report, so two reports are sent for them.
                    onFailed(authCode, msg);
                } else {
                    act.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                }

                // The report is sent after the branch has acted; the expiry and cached values are
                // present only in the 100000 case.
                DiFaceFacade.getInstance().reportEventWithParams("87", params);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (act.isFinishing()) {
                    return;
                }
                act.hideLoading();
                LogUtils.logInfo("request license failed, code=" + errCode + ", msg=" + errMsg);

                Map<String, Object> params = new HashMap<>();
                params.put("code", errCode);
                // The flag records whether this failure came from a retry attempt.
                params.put("retry", retried);
                DiFaceFacade.getInstance().reportEventWithParams("87", params);

                // A second failure in a row clears the flag and closes the page with a server
                // error, so each chain gets at most one retry.
                if (retried) {
                    retried = false;
                    act.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
                } else {
                    // A retry happens only while a connection exists, and loading is shown again
                    // because it was hidden above. Without a connection, a toast appears and the
                    // page closes with an IO failure.
                    if (NetworkUtils.isNetworkConnected(act)) {
                        retried = true;
                        act.showLoading();
                        requestLicense(requestParams, licenseManager, guideResult);
                    } else {
                        ToastHelper.showShortInfo(act, R.string.df_no_net_connected_toast);
                        act.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_IO_EXCEPTION));
                    }
                }
            }
        });
    }
}
