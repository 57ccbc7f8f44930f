/*
 * Offers two static entry points for report history, and both first validate the
 * ReportHistoryParameter, throwing ReportException when it or its context is null.
 * getSimpleOrderInfo asks the server how many reports belong to an order. It turns the answer into
 * a SimpleOrderInfo or a failure on the caller's callback, and tracks every failure with
 * HttpOmega. showReportedList opens ReportedListActivity with the parameter attached, but skips
 * the launch for one API and dispatch type combination.
 */
package com.didi.sdk.keyreport.history;

import android.content.Intent;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.ReportException;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.historylist.ReportedListActivity;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.IOException;

public class ReportHistoryEntry {

    /**
     * Intent extra key under which showReportedList stores the parameter for the list screen.
     */
    public static final String HISTORY_PARAMETER = "historyParameter";

    /**
     * Shared precondition for both entry points; it throws rather than returns, so callers get an
     * unchecked ReportException before any network or UI work starts.
     */
    private static void checkReportHistoryParameter(ReportHistoryParameter parameter) {
        if (parameter == null || parameter.context == null) {
            throw new ReportException("ReportHistoryParameter empty.");
        }
        LogUtils.d("ReportLog", "checkReportHistoryParameter parameter:%s", parameter);
    }

    /**
     * The result arrives asynchronously through the RpcService callback, never as a return value.
     */
    public static void getSimpleOrderInfo(final ReportHistoryParameter parameter,
            final SimpleOrderInfoCallBack simpleOrderMessageCallBack) {
        checkReportHistoryParameter(parameter);
        // A null callback is only logged and no request is sent, since there would be nowhere to
        // deliver the result.
        if (simpleOrderMessageCallBack == null) {
            LogUtils.e("ReportLog", "Callback empty.");
            return;
        }
        RpcServiceReport reportOrderService = NetworkParameter.
                getRpcService(parameter.context, "https://poi.map.example/reporthistory");

        reportOrderService.getReportHistoryCountByOrder(
                NetworkParameter.getReportHistoryCountParameter(parameter), "",
                new RpcService.Callback<HistoryCountResult>() {
                    @Override
                    public void onSuccess(HistoryCountResult historyCountResult) {
                        LogUtils.d("ReportLog", "getSimpleOrderInfo result:%s",
                                historyCountResult);
                        // Success needs a non-null result, a positive count and an errno other
                        // than the no-items code; a count of 0 or the no-items code falls through
                        // to the empty-result failure below.
                        if (historyCountResult != null && historyCountResult.count > 0
                                && historyCountResult.errno != Constant.REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS) {
                            // With items present, a non-zero errno is still a failure; for example
                            // count 3 with errno 5 yields "Server error with:5".
                            if (historyCountResult.errno != 0) {
                                simpleOrderMessageCallBack.onFailure(new ReportException(
                                        "Server error with:" + historyCountResult.errno));
                                HttpOmega
                                        .trackMapHttpResRetFail("/reporthistory");
                                return;
                            }
                            // For count 3 and errno 0 the caller receives the order's start and
                            // end addresses, the count 3 and the parameter's scheme path.
                            simpleOrderMessageCallBack.onSuccess(new SimpleOrderInfo(
                                    parameter.orderAddressStart,
                                    parameter.orderAddressEnd,
                                    historyCountResult.count, parameter.getSchemePath()));
                            return;
                        }
                        simpleOrderMessageCallBack.onFailure(
                                new ReportException("Server return empty."));
                        HttpOmega.trackMapHttpResRetFail("/reporthistory");
                    }

                    @Override
                    public void onFailure(IOException e) {
                        LogUtils.e("ReportLog", e, "Response failure.");
                        simpleOrderMessageCallBack.onFailure(e);
                        HttpOmega.trackMapHttpResException("/reporthistory", e);
                    }
                });
    }

    public static void showReportedList(ReportHistoryParameter parameter) {
        checkReportHistoryParameter(parameter);
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "isNewAPiVersion(parameter), isNewAPiVersion %s," +
                "Dispatchtype: %s", CommonUtil.isNewAPiVersion(parameter),
                CommonUtil.getDispatchtype(parameter.extendValue));
        // With the new API version, the list is shown only for dispatch type 1; any other type
        // returns silently without starting the activity.
        if (CommonUtil.isNewAPiVersion(parameter)
                && CommonUtil.getDispatchtype(parameter.extendValue)
                != 1) {
            return;
        }

        Intent intent = new Intent(parameter.context, ReportedListActivity.class);
        intent.putExtra(HISTORY_PARAMETER, parameter);
        // NEW_TASK lets the activity start even when parameter.context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String apolloKey = parameter.apolloKey;
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "isApolloReady %s,isMyDemoPackage %s",
                CommonUtil.isApolloReady(apolloKey, parameter.isDriverClient),
                CommonUtil.isMyDemoPackage(parameter.context));
        // The dialog info extra is attached only in the demo package or when the Apollo config is
        // ready; otherwise the list screen gets no dialog info.
        if (CommonUtil.isMyDemoPackage(parameter.context)
                || CommonUtil.isApolloReady(apolloKey, parameter.isDriverClient)) {

            intent.putExtra("pass_to_report_list_dialog_info_key", ApolloUtil
                    .getDialogInfo(parameter.context, apolloKey, parameter.isDriverClient, false,
                            false));

        }
        parameter.context.startActivity(intent);
    }


}
