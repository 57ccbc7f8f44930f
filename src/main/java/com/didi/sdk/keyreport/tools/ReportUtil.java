/*
 * Sends event reports and verification-event requests to the server. tryReport skips items whose
 * hash code is already in a static set, builds the query map through NetworkParameter, and starts
 * a background thread that uploads the report with its screenshot, gallery photo and audio
 * attachments through RpcServiceReport. Once the upload has been started, it copies the location
 * from that same map onto the report item. verificationEventRequest sends its request through a
 * dynamic proxy over a new RPC service. Its results go to the caller's callback or, when none is
 * given, to HttpOmega tracking. resetEnvironment clears the shared state.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.media.screenshot.ScreenshotHelper;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;

public class ReportUtil {
    private static final String TAG = "ReportJoey";

    /**
     * Holds the hash codes of items already sent. Items are matched by hashCode alone, so two
     * items with equal hash codes count as one report. Only resetEnvironment empties this set.
     */
    private static final HashSet<Integer> sReportedSet = new HashSet<>();
    private static boolean sFinishFromMoreInfoActivity;

    private static boolean hasBeenReported(ReportItem item) {
        return sReportedSet.contains(item.hashCode());
    }

    private static void markAsReported(ReportItem item) {
        sReportedSet.add(item.hashCode());
    }

    /**
     * Copies "locationx" and "locationy" from the request map onto the item's map parameter. A
     * missing key is passed to String.valueOf(Object), so it becomes the text "null". When a
     * MapParameter already exists, latitude takes locationy and longitude takes locationx.
     */
    private static void putLocationForMapRouter(HashMap hashMap, ReportItem reportItem) {
        if (hashMap != null && reportItem != null) {
            Object locationX = hashMap.get("locationx");
            Object locationY = hashMap.get("locationy");
            MapParameter mapParameter = reportItem.mapParameter;
            if (mapParameter == null) {
                reportItem.mapParameter = new MapParameter(String.valueOf(locationX), String.valueOf(locationY), null, null);
                return;
            }
            mapParameter.latitude = String.valueOf(locationY);
            reportItem.mapParameter.longitude = String.valueOf(locationX);
        }
    }

    /**
     * Builds the request map and starts the upload. Only when the upload is actually started does
     * it write the location back to the item.
     */
    private static void reportImplement(
            Activity activity,
            ReportItem reportItem,
            FixInfo fixInfo,
            RealTimeInfo realTimeInfo,
            RpcService.Callback<ReportResult> callback) {

        Application applications = activity.getApplication();

        HashMap<String, Object> param = NetworkParameter.getReportParameter(activity, reportItem, fixInfo, realTimeInfo);
        boolean success = reportImplement(applications, reportItem, param, callback);

        // Here success only means the worker thread was started; it does not mean the server
        // accepted the report.
        if (success) {
            putLocationForMapRouter(param, reportItem);
            CommonUtil.isDriverClient(fixInfo);
        }
    }

    /**
     * Forgets every reported hash, so the same item can be sent again.
     */
    public static void resetEnvironment() {
        sReportedSet.clear();
        sFinishFromMoreInfoActivity = false;
    }

    /**
     * Because this is a static synchronized method, the check against sReportedSet and the later
     * mark cannot interleave with another tryReport call.
     */
    public static synchronized void tryReport(
            Activity activity,
            ReportItem reportItem,
            FixInfo fixInfo,
            RealTimeInfo realTimeInfo,
            RpcService.Callback<ReportResult> callback) {

        if (!hasBeenReported(reportItem)) {
            if (Constant.DEBUG_MODE) {
                LogUtils.e(ReportUtil.TAG, "Begin report:%s", reportItem);
            } else {
                LogUtils.d(ReportUtil.TAG, "Begin report.");
            }

            reportImplement(activity, reportItem, fixInfo, realTimeInfo, callback);

            // The item is marked even when the inner reportImplement rejected it for a null
            // extraInfo, so a retry of that item is dropped until resetEnvironment runs.
            markAsReported(reportItem);

        } else {
            LogUtils.e(ReportUtil.TAG, "Report abandon.");

        }
    }

    public static void verificationEventRequest(
            Context context,
            VerificationEventParam param,
            final RpcService.Callback<VerificationEventResult> callback) {

        // A new RPC service is created on every call, using the verification-event interface and
        // this base URL.
        RpcService rpcService = new RpcServiceFactory(context)
                .newRpcService(RpcServiceVerificationEvent.class, "https://poi.map.example");
        final NetworkParameter.ProxyLogService proxylogservice = new NetworkParameter.ProxyLogService(rpcService);
        // Every call on reportService goes through ProxyLogService as the invocation handler. The
        // cast only holds if the service's class implements RpcServiceVerificationEvent.
        RpcServiceVerificationEvent reportService = (RpcServiceVerificationEvent) Proxy.newProxyInstance(
                rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(),
                proxylogservice
        );

        // Logs each outcome, then forwards it to the caller's callback. With no callback, the
        // outcome is reported to HttpOmega tracking instead.
        RpcService.Callback<VerificationEventResult> callback2 = new RpcService.Callback<VerificationEventResult>() {
                    @Override
                    public void onSuccess(VerificationEventResult t) {
                        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "verificationEventRequest success: %s",
                                CommonUtil.getVerificationEventResult(t));
                        // With no caller callback, an empty result is tracked as a result failure
                        // for this endpoint.
                        if (callback != null) {
                            callback.onSuccess(t);
                        } else if (t == null) {
                            HttpOmega.trackMapHttpResRetFail("/mapapi/eventapi");
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "verificationEventRequest failure: %s",
                                e == null ? "exception is empty" : e.getMessage());
                        if (callback != null) {
                            callback.onFailure(e);
                        } else {
                            // With no caller callback, every failure is tracked as an HTTP
                            // exception for this endpoint, even when e is null.
                            HttpOmega.trackMapHttpResException("/mapapi/eventapi", e);
                        }
                    }
                };
        // param must be non-null, since toString is called on it before the request is built.
        PoiBaseLog.info("MapVerifyDialog", "param--" + param.toString());
        reportService.setVerificationEvent(NetworkParameter.getVerificationEventParam(param), null, callback2);
    }

    /**
     * Returns false without sending when reportItem or its extraInfo is null. Otherwise it returns
     * true right after starting the thread, before any network result exists. The caller's
     * callback receives that result later.
     */
    private static boolean reportImplement(
        Context context,
        final ReportItem reportItem,
        final HashMap<String, Object> params,
        final RpcService.Callback<ReportResult> callback) {

        if (reportItem == null || reportItem.extraInfo == null) {
            LogUtils.e(ReportUtil.TAG, "reportImplement with empty parameters.");
            return false;
        }

        final RpcServiceReport service = NetworkParameter.getRpcService(context, "https://poi.map.example/trafficevent");

        // The work runs on a plain new thread, so reading the attachment files does not block the
        // caller. Each report gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mScreenShotImagePath = reportItem.extraInfo.mScreenShotImagePath;
                boolean hasScreenShot = ScreenshotHelper.hasScreenShot(reportItem, mScreenShotImagePath);
                boolean hasAudio = CommonUtil.fileExists(reportItem.extraInfo.mRecordAudioPath);

                LogUtils.w(TAG, "Report attachment, hasScreenShot:%b, hasAudio:%b", hasScreenShot, hasAudio);

                // The screenshot is only compressed when ScreenshotHelper confirms it exists;
                // otherwise image stays null and no screenshot is attached.
                File image
                        = hasScreenShot ? CommonUtil.getCompressScreenShotFile(mScreenShotImagePath, 2) : null;
                File audio = hasAudio ? new File(reportItem.extraInfo.mRecordAudioPath) : null;
                // The gallery photo path is passed to CommonUtil.getFile without an existence
                // check, unlike the screenshot and audio.
                File photo = CommonUtil.getFile(reportItem.extraInfo.mGalleryImagePath);
                // The body string is always empty. The speech text is read from
                // reportItem.showInfo, so showInfo must be non-null by the time this thread runs.
                service.reportImplement(params, "", image, photo, audio, reportItem.showInfo.speechContent, callback);
                PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "prams of reportImplement: %s", CommonUtil.getCurrentParam(params));
            }
        }).start();
        return true;
    }
}
