/*
 * Connects the driver to the one-key traffic report dialog and forwards successful reports to the
 * traffic event manager. startReport builds a FixInfo with user identity from the self-driving
 * provider and a RealTimeInfo of mostly empty values, then shows the dialog.
 * registerReportReceiver listens for local broadcasts: a click broadcast stores the chosen report
 * type and map position in static fields, and a later notify broadcast with errno 0 reports the
 * event at the current navigation location or, failing that, at those stored coordinates. The
 * receiver stays registered until unregisterReportReceiver is called.
 */
package com.didi.nav.driving.sdk.params;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.common.TrafficEventManager;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.sdk.common.utils.DeviceFunction;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;

public final class SelfDrivingReportHelper {
    public static final String TAG = "sdsdk-SelfDrivingReportHelper";

    /**
     * Shared between the click and notify broadcasts. The defaults "-1", "0" and "0" are what the
     * notify path parses if no click broadcast came first.
     */
    public static String reportType = "-1";
    public static String longitude = "0";
    public static String latitude = "0";

    public static BroadcastReceiver notifyReceiver;

    public static String getReportType() {
        return reportType;
    }

    /**
     * Each setter returns the value just stored, as a Java assignment expression does.
     */
    public static String setReportType(String rt) {
        return reportType = rt;
    }

    public static String getLatitude2() {
        return latitude;
    }

    public static String setLatitude(String lat) {
        return latitude = lat;
    }

    public static String getLongitude2() {
        return longitude;
    }

    public static String setLongitude(String lng) {
        return longitude = lng;
    }

    public static SelfDrivingReportHelper instance;

    /**
     * Lazy creation. The report state lives in static fields, so every instance shares it.
     */
    public static SelfDrivingReportHelper getInstance() {
        if (instance == null) {
            instance = new SelfDrivingReportHelper();
        }
        return instance;
    }

    public final FixInfo buildFixInfo(Context context, KeyReportDialogCallBack callBack) {
        FixInfo fixInfo = null;
        // token is null when no self-driving provider is registered.
        FixInfo.Builder builder = new FixInfo.Builder().appver(DeviceFunction.getSafeDeviceToken(context))
                .imei(DeviceFunction.getImei(context))
                .productid(SelfDrivingInfos.getInstance().getProductIdText())
                .accKey(SelfDrivingInfos.getInstance().getAccKey())
                .token(SelfDrivingInfos.getInstance().getSelfDrivingProvider() != null
                        ? SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken() : null);

        SelfDrivingProvider selfDrivingProvider =  SelfDrivingInfos.getInstance().getSelfDrivingProvider();
        // Without a provider the method returns null, and startReport then refuses to open the
        // dialog. With one, the user type is "1", the requester type is "2", and name, phone, user
        // id and city come from the provider.
        if (selfDrivingProvider != null) {
            fixInfo = builder.usertype("1")
                    .requesterType("2")
                    .nickname(selfDrivingProvider.getUserName())
                    .phonenum(selfDrivingProvider.getPhoneNumber())
                    .userid(selfDrivingProvider.getUserId())
                    .forcecityid(selfDrivingProvider.getCityId())
                    .build();

            // The dialog listener is attached only when a callback is given.
            if (callBack != null)
                fixInfo.setReportdialogListener(callBack);
        }
        return fixInfo;
    }

    public final RealTimeInfo buildRealTimeInfo() {
        // Location, order and route fields are empty strings and the page id is the literal "8".
        // Only the city code is read live from the provider, on each call.
        RealTimeInfo realTimeInfo = new RealTimeInfo() {
            @Override
            public String getLongitude() {
                return "";
            }

            @Override
            public String getLatitude() {
                return "";
            }

            @Override
            public String getOrderType() {
                return "";
            }

            @Override
            public String getCityCode() {
                return SelfDrivingInfos.getInstance().getSelfDrivingProvider() != null ? SelfDrivingInfos.getInstance().getSelfDrivingProvider().getCityId() : "";
            }

            @Override
            public String getOrderID() {
                return "";
            }

            @Override
            public String getTravelID() {
                return "";
            }

            @Override
            public String getOrderStatus() {
                return "";
            }

            @Override
            public String getDirection() {
                return "";
            }

            @Override
            public String getRouteID() {
                return "";
            }

            @Override
            public String getCurrentPageId() {
                return "8";
            }

            @Override
            public String getOrderAddressStart() {
                return "";
            }

            @Override
            public String getOrderAddressEnd() {
                return "";
            }

            @Override
            public String carpoolType() {
                return "";
            }
        };

        return realTimeInfo;
    }

    public void registerReportReceiver(Context context) {
        // Each call replaces the static reference, and unregisterReportReceiver removes only the
        // receiver held there.
        notifyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A switch on a null String would throw, and the emptiness check guards that
                // before the switch.
                if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                    String action = intent.getAction();
                    switch (action) {
                        case "one_key_report_notify_action": {
                            ReportResult reportResult = (ReportResult) intent.getSerializableExtra(
                                    "one_key_report_notify_result");
                            // errno 0 is taken as success, and any other result is ignored.
                            if (null != reportResult && reportResult.errno == 0) {
                                LatLng latLng = NavigationGlobal.getCurrentLocation();
                                if(null!=latLng) {
                                    // The stored type is parsed with Integer.valueOf, so it must
                                    // be an integer string. Example: with no earlier click and no
                                    // current location, the event is reported with type -1 at
                                    // LatLng(0.0, 0.0), parsed from the default strings.
                                    TrafficEventManager.getInstance().reportTrafficEvent(Integer.valueOf(getReportType()), reportResult.report_id, latLng);
                                }else {
                                    TrafficEventManager.getInstance().reportTrafficEvent(Integer.valueOf(getReportType()), reportResult.report_id, new LatLng(Double.valueOf(getLatitude2()), Double.valueOf(getLongitude2())));
                                }
                            }
                            break;
                        }

                        case "one_key_report_click_action": {
                            ReportItem reportItem = (ReportItem)
                                    intent.getSerializableExtra("one_key_report_item_data");
                            if (reportItem != null) {
                                // The report type is stored even when mapParameter is absent, and
                                // in that case the earlier coordinates remain.
                                setReportType(reportItem.showInfo.report_type);
                                MapParameter map = reportItem.mapParameter;
                                if (null != map) {
                                    setLatitude(map.latitude);
                                    setLongitude(reportItem.mapParameter.longitude);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("one_key_report_click_action");
        intentFilter.addAction("one_key_report_notify_action");
        LocalBroadcastManager.getInstance(context).registerReceiver(notifyReceiver, intentFilter);
    }

    /**
     * Returns false for a null activity or when no FixInfo could be built, and true once the
     * dialog was shown and the upload-begin event was logged.
     */
    public boolean startReport(Activity activity, KeyReportDialogCallBack callBack) {
        if (activity == null) {
            MR2Log.e(TAG, "startReport:activity == null");
            return false;
        }
        RealTimeInfo realTimeInfo = buildRealTimeInfo();
        FixInfo fixInfo = buildFixInfo(activity, callBack);
        if (fixInfo != null) {
            ReportEntry entry = new ReportEntry(activity, fixInfo, realTimeInfo);
            entry.showReportDialog();
            CommonUtil.omegaMapReportUploadBeginCk("2", "");
        } else {
            MR2Log.e(TAG, "startReport:fixInfo == null");
            return false;
        }
        return true;
    }


    public void unregisterReportReceiver(Context context) {
        // Clearing the field makes a second call do nothing, and registerReportReceiver can then
        // register a new receiver.
        if (notifyReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(notifyReceiver);
            notifyReceiver = null;
        }
    }
}
