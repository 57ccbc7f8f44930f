/*
 * Keeps one process-wide manager that owns a single key-report ReportEntry and uses it to open the
 * one-key report dialog, the event vote panel and the verify dialog, or to fetch vote details, for
 * a given activity. Static helpers next to it send Omega tracking events for traffic bubbles and
 * icons. Every show or fetch method runs the same steps: build a listener if none is set, rebuild
 * the entry when the activity differs or no entry exists, return early when the entry has no
 * FixInfo, then hand its parameters to the entry. createReportEntry binds the entry to the
 * listener's FixInfo and to a RealTimeInfo that reads pageId, orderStatus and the listener on each
 * call. forceFinishReport, releaseReport and releaseInstance take this shared state down, each one
 * reaching further than the last.
 */
package com.didi.nav.sdk.driver.report;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.map.common.BlockAccidentApolloManager;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.DeviceFunction;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.MapNavOmega;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.callback.FetchEventVoteDetailCallBack;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.verification.MapVerifyCallBack;
import com.didi.sdk.keyreport.verification.VerifyButton;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.BaseReportManager;

import java.util.HashMap;
import java.util.List;

public class ReportManagerV2 {
    public static final String TAG = "ReportManagerV2";
    /**
     * The one entry shared by all dialogs and panels; null until a show or fetch call builds it,
     * and reset to null by forceFinishReport and clearEventVote.
     */
    public ReportEntry reportEntry;
    /**
     * Activity the current entry was built for; compared by reference, so passing a different
     * activity forces a new entry.
     */
    public Activity activity;
    /**
     * Source of FixInfo and order data for the entry; built lazily by initListener when null and
     * cleared by releaseReport.
     */
    public OnOnekeyReportListener onekeyReportListener;
    /**
     * Values for orderStatus, which reaches the entry as a string through
     * RealTimeInfo.getOrderStatus, so the default reports "1".
     */
    public static final int NAVI_STATUS_ONGOING = 1;
    public static final int NAVI_STATUS_PAUSED = 2;
    public static final int NAVI_STATUS_ENDED = 3;

    public static volatile ReportManagerV2 instance;
    /**
     * Read live by the entry's RealTimeInfo.getCurrentPageId, so setPageId also changes entries
     * that already exist.
     */
    public String pageId = STATUS_3;
    public int orderStatus = NAVI_STATUS_ONGOING;
    public boolean isLightNavi = true;
    /**
     * Set only after showReportDialog reaches the entry and cleared only by forceFinishReport;
     * isReportSubmitted combines it with the dialog's open state.
     */
    public boolean reportDialogShown;

    /**
     * Page id values for pageId; the default is STATUS_3, so a fresh manager reports page "3".
     */
    public static final String STATUS_3 = "3";
    public static final String STATUS_5 = "5";
    public static final String STATUS_9 = "9";
    /**
     * Defaults for the fallback FixInfo that setProductIdAccKey replaces; showVerifyDialog prefers
     * these over the FixInfo values unless they are empty.
     */
    public String productId = "260";
    public String accKey = "YOUR_ACC_KEY";

    /**
     * 在路线选择状态下点击标签气泡
     */
    public static void reportTrafficBubbleClick(ClickBlockBubbleParam param, String tripId, int changeRouteIndex, String defaultRouteId) {
        // A null bubble sends nothing; a non-null param must carry latLng, since its coordinates
        // are read without a check.
        if (param == null) {
            return;
        }
        // Thumbnail URLs go out as one comma-joined string through joinUrls, or "" when there are
        // none.
        MapNavOmega.newEvent("map_selfdriving_routeselection_trafficbubble_ck")
                .addAttr("bubble_lat", param.latLng.latitude)
                .addAttr("bubble_lng", param.latLng.longitude)
                .addAttr("pic_thumburls", joinUrls(param.thumbUrl))
                .addAttr("trip_id", tripId)
                .addAttr("route_id", defaultRouteId)
                .addAttr("route_rank", changeRouteIndex)
                .track();
    }

    /**
     * 在路线选择状态下显示标签气泡
     */
    public static void reportTrafficBubbleShow(ClickBlockBubbleParam param,  String tripId, int changeRouteIndex, String routeId) {
        if (param == null) {
            return;
        }
        // Same attributes as the click event, differing only in event name.
        MapNavOmega.newEvent("map_selfdriving_routeselection_trafficbubble_sw")
                .addAttr("bubble_lat", param.latLng.latitude)
                .addAttr("bubble_lng", param.latLng.longitude)
                .addAttr("pic_thumburls", joinUrls(param.thumbUrl))
                .addAttr("trip_id", tripId)
                .addAttr("route_id", routeId)
                .addAttr("route_rank", changeRouteIndex)
                .track();
    }

    /**
     * 在一路领航状态下点击标签气泡
     */
    public static void reportFullNaviBubbleClick(ClickBlockBubbleParam param, String tripId) {
        if (param == null) {
            return;
        }
        // Unlike the route-selection events this one carries no route id or rank.
        MapNavOmega.newEvent("map_selfdriving_fullnavi_trafficbubble_ck")
                .addAttr("bubble_lat", param.latLng.latitude)
                .addAttr("bubble_lng", param.latLng.longitude)
                .addAttr("pic_thumburls", joinUrls(param.thumbUrl))
                .addAttr("trip_id", tripId)
                .track();
    }

    /**
     * 埋点接口
     */
    public static void reportTrafficEvent(int pageId,
                                          int orderStatus,
                                          String tripId,
                                          int code,
                                          long eventId,
                                          boolean fromBubble,
                                          int eventType,
                                          int fromImage,
                                          int traffic_status,
                                          int ConfigId,
                                          String orderId) {

        // Chooses the event: from a bubble with eventType 0 sends map_report_qp_ck with
        // pic_status, with eventType 1 sends map_report_bubble_ck with bubble_status, and with any
        // other eventType sends nothing; not from a bubble always sends map_report_icon_ck.
        if (fromBubble) {
            if (eventType == 0) {
                buildTrafficOmegaEvent("map_report_qp_ck",pageId, orderStatus, code, eventId, tripId,ConfigId,orderId)
                        .addAttr("pic_status", fromImage)
                        .track();
            } else if (eventType == 1) {
                buildTrafficOmegaEvent("map_report_bubble_ck",pageId, orderStatus, code, eventId, tripId,ConfigId,orderId)
                        .addAttr("bubble_status", traffic_status)
                        .track();
            }
        } else {
            // The icon event carries only the shared attributes from buildTrafficOmegaEvent.
            buildTrafficOmegaEvent("map_report_icon_ck",pageId, orderStatus, code, eventId, tripId,ConfigId,orderId)
                    .track();
        }
    }

    /**
     * 埋点接口
     */
    public static void reportTrafficIconClick(int pageId,
                                              int orderStatus,
                                              String tripId,
                                              MapTrafficIcon mapTrafficIcon,
                                              int ConfigId,
                                              String orderId) {
        // Logged before the null check, so null icons still show up in the log.
        MR2Log.info(TAG, "omegaTrafficEventClick,mapTrafficIcon:" + mapTrafficIcon);
        if (mapTrafficIcon == null) {
            return;
        }
        // Unpacks the icon: its type becomes the code, its block type selects the bubble event,
        // and fromImage is 1 when an image URL is present, otherwise 0.
        reportTrafficEvent(pageId,
                orderStatus,
                tripId,
                mapTrafficIcon.getType(),
                mapTrafficIcon.getId(),
                mapTrafficIcon.isFromBubble(),
                mapTrafficIcon.getBlockType(),
                TextUtils.isEmpty(mapTrafficIcon.getImgUrl()) ? 0 : 1,
                mapTrafficIcon.getBlockBubbleStatus(),
                ConfigId,
                orderId
        );
    }

    /**
     * Builds the attributes shared by every traffic event but does not send; callers add their own
     * attributes and call track.
     */
    public static MapNavOmega.OmgEventAdder buildTrafficOmegaEvent(String event,int pageId,
                                              int orderStatus,
                                              int code,
                                              long eventId,
                                              String tripId,
                                              int ConfigId,
                                              String orderId) {
        // type_status is derived from code by NavigationOmegaReport.toTypeStatus, and ConfigId is
        // sent as a string under navigation_type.
        return MapNavOmega.newEvent(event)
                .addAttr("page_status", pageId)
                .addAttr("navi_status", orderStatus)
                .addAttr("type_status", NavigationOmegaReport.toTypeStatus(code))
                .addAttr("event_id", eventId)
                .addAttr("order_id", orderId)
                .addAttr("trip_id", tripId)
                .addAttr("user_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("navigation_type", String.valueOf(ConfigId));
    }


    /**
     * Double-checked lazy singleton on a volatile field, so the instance is published fully
     * built.
     */
    public static ReportManagerV2 getInstance() {
        if (instance == null) {
            synchronized (ReportManagerV2.class) {
                if (instance == null) {
                    instance = new ReportManagerV2();
                }
            }
        }
        return instance;
    }

    /**
     * 释放极速上报
     */
    public static void releaseInstance() {
        // forceFinishReport runs first because it needs the listener, entry and activity to find
        // which activity to close the report against; the references are dropped only afterwards.
        if (instance != null) {
            instance.forceFinishReport();
            instance.activity = null;
            instance.reportEntry = null;
            instance.onekeyReportListener = null;
            // The next getInstance call builds a fresh manager with default productId, accKey,
            // pageId and orderStatus.
            instance = null;
        }
    }

    public void setLightNavi(boolean isLightNavi) {
        // createReportEntry copies this flag into the FixInfo, so it only reaches entries built
        // after the call.
        this.isLightNavi = isLightNavi;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * 设置监听数据
     */
    public void setOnekeyReportListener(final OnOnekeyReportListener onekeyReportListener) {
        this.onekeyReportListener = onekeyReportListener;
    }

    /**
     * Read live by RealTimeInfo.getOrderStatus, so existing entries see the new value.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderStatus2() {
        return this.orderStatus;
    }

    /**
     * The fallback listener reads these on each getFixInfo call, so they reach entries created
     * afterwards; showVerifyDialog uses them at once.
     */
    public void setProductIdAccKey(String productId, String accKey) {
        MR2Log.d(TAG, "setProductIdAccKey,productId:" + productId);
        this.productId = productId;
        this.accKey = accKey;

    }

    /**
     * 隐藏事件点
     */
    public void hideEventVoteBottomView(boolean isHide) {
        // Without an entry this does nothing; no entry is built here.
        if (reportEntry != null) {
            reportEntry.hideEventVoteBottomView(isHide);
        }
    }

    public void resetCountdownTime() {
        if (reportEntry != null) {
            reportEntry.resetCountdownTime();
        }
    }

    /**
     * Chooses between two listeners: one that forwards to BaseReportManager's static listener,
     * used when that listener is set at this moment, and a fallback built from global info and the
     * given activity.
     */
    public final void initListener(final Activity ac) {
        if (BaseReportManager.onekeyReportListener != null) {
            onekeyReportListener = new OnOnekeyReportListener() {
                @Override
                public FixInfo getFixInfo() {
                    // Each call re-checks the static listener, so if it is cleared later the
                    // adapter returns null or empty values instead of failing.
                    if (BaseReportManager.onekeyReportListener == null) {
                        return null;
                    }
                    return BaseReportManager.onekeyReportListener.getFixInfo();
                }

                @Override
                public String getOrderAddressStart() {
                    // The start and end address slots are filled from the base listener's report
                    // id and report source, as written.
                    return  BaseReportManager.onekeyReportListener == null?"":BaseReportManager.onekeyReportListener.getReportId();
                }

                @Override
                public String getOrderAddressEnd() {
                    return BaseReportManager.onekeyReportListener == null?"":BaseReportManager.onekeyReportListener.getReportSource();
                }

                @Override
                public Activity getActivity() {
                    return BaseReportManager.onekeyReportListener == null?  null: BaseReportManager.onekeyReportListener.getActivity();
                }

                @Override
                public String getCityCode() {
                    return BaseReportManager.onekeyReportListener == null?"":BaseReportManager.onekeyReportListener.getCityCode();
                }

                @Override
                public String getOrderID() {
                    return BaseReportManager.onekeyReportListener == null?"":BaseReportManager.onekeyReportListener.getOrderID();
                }

                @Override
                public int getOrderType() {
                    // -1 when the base listener is gone, while the fallback reports 0.
                    return BaseReportManager.onekeyReportListener == null? -1:BaseReportManager.onekeyReportListener.getOrderType();
                }

                @Override
                public String getTravelID() {
                    return BaseReportManager.onekeyReportListener == null?"":BaseReportManager.onekeyReportListener.getTravelID();
                }
            };
        } else {
            // Fallback with no order data: every order field is empty and the order type is 0.
            onekeyReportListener = new OnOnekeyReportListener() {
                @Override
                public FixInfo getFixInfo() {
                    // Builds a new FixInfo on every call, reading productId and accKey at that
                    // moment, so setProductIdAccKey affects the next entry created.
                    FixInfo fixInfo = new FixInfo.Builder()
                            .appver(DeviceFunction.getSafeDeviceToken(ac))
                            .sdkver("-1")
                            .imei(DeviceFunction.getImei(ac))
                            .nickname("")
                            .phonenum(NavigationGlobalInfo.getInstance().getCityCode())
                            .userid(NavigationGlobalInfo.getInstance().getUserId())
                            .usertype("1")
                            .requesterType("2")
                            .productid(productId)
                            .token(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken())
                            .accKey(accKey)
                            .forcecityid(NavigationGlobalInfo.getInstance().getDeviceId())
                            .build();
                    return fixInfo;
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
                public Activity getActivity() {
                    // Returns the activity captured here, so forceFinishReport closes against it
                    // even after the activity field moves on.
                    return ac;
                }

                @Override
                public String getCityCode() {
                    return "";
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
                public int getOrderType() {
                    return 0;
                }
            };
        }
    }


    /**
     * 一键上报
     */
    public void showReportDialog(@NonNull final Activity ac, String routeId, boolean isNightMode,
                                 KeyReportDialogCallBack reportDialogListener, boolean isShowHaitunNewStyleUI,
                                 TrafficCauseInfo causeInfo) {
        // 监听为空的时候，初始化一个默认的，避免NULL Pointer Exception.
        if (onekeyReportListener == null) {
            // The listener is only built when null, so a fallback listener stays bound to the
            // first activity until releaseReport clears it.
            initListener(ac);
        }

        MR2Log.d(TAG, " call report!");
        // 当前页面变化 或者 reportEntry 为空，则重新刷新reportEntry
        if (activity != ac || reportEntry == null) {
            this.activity = ac;
            reportEntry = createReportEntry(ac, routeId);
        }

        // Returns before showing anything, so reportDialogShown stays false when the entry has no
        // FixInfo.
        if (reportEntry.getFixInfo() == null) {
            MR2Log.info(TAG, " report mReportEntry.getFixInfo() == null");
            return;
        }
        // Only a non-null callback is set, so a reused entry keeps any callback set by an earlier
        // call.
        if (null != reportDialogListener) {
            reportEntry.getFixInfo().setReportdialogListener(reportDialogListener);
        }
        reportEntry.getFixInfo().setNightMode(isNightMode);

        TrafficInfo trafficInfo = null;
        // Without a cause the dialog gets null traffic info; with one, its JSON and message id go
        // through together with a fixed entrance id.
        if (causeInfo != null) {
            trafficInfo = new TrafficInfo();
            trafficInfo.JsonStr = causeInfo.getJsonStr();
            trafficInfo.MessageId =  causeInfo.getMessageId();
            trafficInfo.entrance_id = "20";
        }
        reportEntry.showReportDialog(MapNavApollo.isShowCustomStatusBar(), isShowHaitunNewStyleUI,trafficInfo);
        reportDialogShown = true;
    }

    /**
     * 关闭上报并清除监听
     */
    public void releaseReport() {
        // Keeps the singleton; the next show or fetch call builds a new listener through
        // initListener.
        forceFinishReport();
        onekeyReportListener = null;
    }

    /**
     * 判断是否有上报引用 有就关闭
     */
    public void forceFinishReport() {
        // Both references are needed: the entry does the closing and the listener supplies the
        // activity to close against.
        if (onekeyReportListener != null && reportEntry != null) {
            // Prefers the listener's activity and falls back to the stored one; if both are null
            // nothing is finished.
            Activity activity = onekeyReportListener.getActivity();
            if (null == activity) {
                if (null != this.activity) {
                    reportEntry.forceFinishReport(this.activity);
                }
            } else {
                reportEntry.forceFinishReport(onekeyReportListener.getActivity());
            }
        }
        // Cleared whether or not an activity was found, so the next show call always builds a new
        // entry.
        reportEntry = null;
        activity = null;
        reportDialogShown = false;
    }

    /**
     * 判断上报Entry 是否显示
     */
    public boolean isReportEntryShow() {
        if (reportEntry != null) {
            return reportEntry.isReportEntryShow();
        } else {
            return false;
        }
    }

    /**
     * Forwards the destroy but keeps the reference, so state queries still go to the destroyed
     * entry until it is cleared.
     */
    public void onDestroy() {
        if (reportEntry == null) {
            return;
        }
        reportEntry.onDestroy();
    }

    /**
     * 上报框是否展开
     */
    public boolean isReportDialogOpen() {
        // False whenever no entry exists.
        return reportEntry != null && reportEntry.isReportDialogOpen();
    }

    /** True once a report dialog this manager opened has closed again (the driver sent or left it). */
    public boolean isReportSubmitted() {
        return reportDialogShown && !isReportDialogOpen();
    }

    /** Folds the event's vote panel away as the page's own doing (the map was touched). */
    public void foldEventVoteBottomView() {
        hideEventVoteBottomView(true);
    }

    /** Drops the closed vote panel's entry so that the next event builds its panel anew; an open report dialog or vote panel keeps it. */
    public void clearEventVote() {
        // reportDialogShown is left as it is, so after clearing, isReportSubmitted returns true if
        // a dialog had been shown.
        if (!isReportDialogOpen() && !isEventVoteBottomViewOpen()) {
            reportEntry = null;
        }
    }

    public boolean isEventVoteBottomViewOpen() {
        return reportEntry != null && reportEntry.isEventVoteBottomViewOpen();
    }


    public boolean isVerifyDialogShow() {
        // False whenever no entry exists.
        return reportEntry != null && reportEntry.isVerifyDialogShow();
    }

    public void forceCloseVerifyDialog() {
        if (reportEntry != null) {
            // Does nothing when no entry exists.
            reportEntry.forceCloseVerifyDialog(-1);
        }
    }

    /**
     * Same result as isReportDialogOpen.
     */
    public boolean isReportDialogVisible() {
        if (reportEntry != null) {
            return reportEntry.isReportDialogOpen();
        } else {
            return false;
        }
    }

    /**
     * Same result as isReportEntryShow.
     */
    public boolean isReportEntryActive() {
        if (reportEntry != null) {
            return reportEntry.isReportEntryShow();
        } else {
            return false;
        }
    }

    public void showEventVoteView(@NonNull final Activity ac, View view, boolean isCloseTouchOutside, int navi_status, int type, long event_id, int eventDisplaySource, String thumbnail, String routeId, IBottomPopupWindowDialog.OnEventVoteViewChangedListener listener,
                                  boolean isNight, boolean isForCar, boolean isForOther, boolean isAutoClose, boolean autoDismissWhenGotoEventDetailPage, int defaultShowPage,
                                  boolean isOuterSetEventInfo, IBottomPopupWindowDialog.ExtendData extendData, HashMap<String, String> omegaAttrs) {

        // eventDisplaySource becomes subId, isOuterSetEventInfo becomes isAutoShow, and mapStyle
        // is fixed at 2, so setExperimentalData leaves the params unchanged.
        reportPopupShow(ac, view, isCloseTouchOutside, navi_status, type, event_id, eventDisplaySource, thumbnail, routeId, listener, isNight, isForCar, isForOther, isAutoClose, autoDismissWhenGotoEventDetailPage, defaultShowPage, isOuterSetEventInfo, extendData, omegaAttrs, 2);
    }

    public void reportPopupShow(@NonNull final Activity ac, View view, boolean isCloseTouchOutside, int navi_status, int type, long event_id, int subId, String thumbnail, String routeId, IBottomPopupWindowDialog.OnEventVoteViewChangedListener listener,
                                boolean isNight, boolean isForCar, boolean isForOther, boolean isAutoClose, boolean autoDismissWhenGotoEventDetailPage, int defaultShowPage,
                                boolean isAutoShow, IBottomPopupWindowDialog.ExtendData extendData, HashMap<String, String> omageAttrs, int mapStyle) {
        // Shared path behind showEventVoteView; it follows the same listener and entry steps as
        // showReportDialog.
        MR2Log.d(TAG, "reportPopupShow ac=" + ac + " isCloseTouchOutside=" + isCloseTouchOutside + " navi_status=" + navi_status + " type=" + type + " isNight=" + isNight);
        // 监听为空的时候，初始化一个默认的，避免NULL Pointer Exception.
        if (onekeyReportListener == null) {
            initListener(ac);
        }
        MR2Log.d(TAG, " call report!");
        // 当前页面变化 或者 reportEntry 为空，则重新刷新reportEntry
        if (activity != ac || reportEntry == null) {
            this.activity = ac;
            reportEntry = createReportEntry(ac, routeId);
        }

        // The params are built before the FixInfo check, so they are discarded when that check
        // returns early.
        EventVoteParams eventVoteParams = new EventVoteParams();
        eventVoteParams.eventId = String.valueOf(event_id);
        eventVoteParams.subId = subId;
        eventVoteParams.type = type;
        eventVoteParams.thumbnail = thumbnail;
        eventVoteParams.isCloseTouchOutside = isCloseTouchOutside;
        eventVoteParams.navi_status = navi_status;
        eventVoteParams.listener = listener;
        eventVoteParams.isAutoClose = isAutoClose;
        eventVoteParams.autoDismissWhenGotoEventDetailPage = autoDismissWhenGotoEventDetailPage;
        // Always true on this path, whatever the caller asks for.
        eventVoteParams.useHaitunNewStyle = true;
        eventVoteParams.window_autoclose_time = BlockAccidentApolloManager.getsBubbleCloseTime();
        // The detail window closes on its own only when isAutoClose is set; otherwise 0 is passed,
        // for example isAutoClose false gives 0.
        eventVoteParams.window_detail_autoclose_time = isAutoClose ? BlockAccidentApolloManager.getsWindowCloseTime() : 0;
        eventVoteParams.omageAttrs = omageAttrs;
        eventVoteParams.isAutoShow = isAutoShow;
        // Adds the user-participation switches, but only when mapStyle is 1.
        setExperimentalData(mapStyle, eventVoteParams);

        if (reportEntry.getFixInfo() == null) {
            MR2Log.info(TAG, "reportPopupShow mReportEntry.getFixInfo() == null");
            return;
        }

        // The panel is hosted in the parent of the given view; 0 is passed when the view or its
        // parent is null, and a non-null parent is cast to View.
        int currentPopupContainerViewId = 0;
        if (view != null && view.getParent() != null) {
            currentPopupContainerViewId = ((View)view.getParent()).getId();
        }
        // Night mode is set on the shared FixInfo, so it also applies to later dialogs from the
        // same entry.
        reportEntry.getFixInfo().setNightMode(isNight);

        reportEntry.showEventVoteFragment(
                currentPopupContainerViewId,
                view,
                eventVoteParams,
                isForCar,
                isForOther,
                defaultShowPage,
                extendData
        );
        MR2Log.info(TAG, "reportPopupShow showEventVoteFragment parentId==" + currentPopupContainerViewId);
    }

    /**
     * Only mapStyle 1 changes the params; any other value leaves their defaults.
     */
    public final void setExperimentalData(int mapStyle, EventVoteParams params) {
        if (1 == mapStyle) {
            params.isSupportUserEXP = DriverApollo.isUserParticipationEnabled();
            IExperiment userParticipationParam = DriverApollo.getUserParticipationParam();
            if (userParticipationParam != null) {
                // Each flag is true only when the experiment value is exactly 1; a missing key
                // gives 0 and so false, and so does any other number.
                Integer isShowBarrage = userParticipationParam.getParam("bullet_screen_sw", 0);
                params.isShowBarrage = isShowBarrage == 1;
                Integer isSupportQuickComment = userParticipationParam.getParam("comment_input_ck", 0);
                params.isSupportQuickComment = isSupportQuickComment == 1;
            }
        }
    }


    /**
     * 获取当前点击的bottomweview eventinfo信息
     */
    public IBottomPopupWindowDialog.EventInfo getEventVoteBottomViewEventInfo (){
        // Null when no entry exists.
        if (reportEntry!= null) return  reportEntry.getEventVoteBottomViewEventInfo();
        return  null;
    }

    public boolean isManualEventVoteBottomViewShowing() {
        // False whenever no entry exists.
        return reportEntry != null && reportEntry.isShowingManualEventVoteBottomView();
    }

    /**
     * 点投票展示
     */
    public void showVerifyDialog(@NonNull final Activity ac, String route_id, boolean isNightMode, NaviMissionListener.NaviMissionInfo naviMissionInfo, MapVerifyCallBack mapVerifyCallBack) {
        // 监听为空的时候，初始化一个默认的，避免NULL Pointer Exception.
        if (onekeyReportListener == null) {
            initListener(ac);
        }
        MR2Log.d(TAG, " call report!");
        // 当前页面变化 或者 reportEntry 为空，则重新刷新reportEntry
        if (activity != ac || reportEntry == null) {
            this.activity = ac;
            reportEntry = createReportEntry(ac, route_id);
        }

        // As in the other show methods, no dialog and no callback are set when FixInfo is missing.
        if (reportEntry.getFixInfo() == null) {
            MR2Log.info(TAG, " report mReportEntry.getFixInfo() == null");
            return;
        }
        FixInfo fixInfo = reportEntry.getFixInfo();
        VerificationEventParam param = new VerificationEventParam();
        param.route_id = route_id;
        // No order id is sent for verification, whatever the listener holds.
        param.order_id = "";
        param.userId = fixInfo.getUserid();
        // A user type that does not parse as an integer is ignored, and userType keeps its
        // default.
        try {
            param.userType = Integer.valueOf(fixInfo.getUsertype());
        } catch (Exception exception) {
        }
        if (naviMissionInfo != null) {
            if (naviMissionInfo.missionPos != null) {
                param.userLocLat = naviMissionInfo.missionPos.latitude;
                param.userLocLng = naviMissionInfo.missionPos.longitude;
            }
            // missionId is narrowed to int, so ids beyond the int range wrap around; button type
            // and value are narrowed the same way below.
            param.mid = (int) naviMissionInfo.missionId;
            param.mType = naviMissionInfo.missionType;
            param.mDialogTitilValue = naviMissionInfo.missionTitle;
            param.mDialogTitileIconUrl = naviMissionInfo.missionTitlePicUrl;
            if (naviMissionInfo.buttonList != null) {
                // The list is emptied before copying, so a reused param object never keeps stale
                // buttons.
                param.buttonList.clear();
                for (NaviMissionListener.Button button : naviMissionInfo.buttonList) {
                    VerifyButton verifyButton = new VerifyButton();
                    verifyButton.buttonTitle = button.buttonTitle;
                    verifyButton.buttonType = (int) button.buttonType;
                    verifyButton.buttonPicUrl = button.buttonPicUrl;
                    verifyButton.buttonValue = (int) button.buttonValue;
                    param.buttonList.add(verifyButton);
                }
            }
        }
        param.phone = fixInfo.getPhonenum();
        // The manager's value wins unless it is empty: with productId "" the FixInfo product id is
        // sent, and the same rule applies to accKey.
        param.productId = TextUtils.isEmpty(productId)? fixInfo.getProductid() : productId;
        param.accKey = TextUtils.isEmpty(accKey)? fixInfo.getAccKey() : accKey;
        param.appVersion = fixInfo.getAppver();
        param.requesterType = fixInfo.getRequesterType();
        param.token = fixInfo.getToken();
        param.imei = fixInfo.getImei();
        param.isNightMode = isNightMode;
        // The callback is attached after the dialog is shown, on the same entry.
        reportEntry.showVerifyDialog(param);
        reportEntry.setMapVerifyCallBackListener(mapVerifyCallBack);
    }

    /**
     * Joins with commas and no trailing separator: ["a","b","c"] gives "a,b,c", ["a"] gives "a",
     * and a null or empty list gives "".
     */
    public static String joinUrls(List<String> List) {
        StringBuilder stringBuilder = new StringBuilder();
        if (List!=null&&List.size() > 0) {
            for (int i = 0; i < List.size(); i++) {
                stringBuilder.append(List.get(i));
                if (i < List.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        } else {
            return "";
        }
        return stringBuilder.toString();
    }

    public static HashMap<String, String> buildReportParams(int pageId, int orderStatus, String tripId, int code,
                                                             long eventId, String pub_page_id, int pic_status,
                                                             int entrance_status, String pic_urls, int show_type, int navigation_type, String orderId) {
        // String-valued version of the buildTrafficOmegaEvent attributes plus publishing-page,
        // picture, entrance, URL and display fields; order_id, trip_id, pub_page_id and pic_urls
        // may be stored as null.
        HashMap<String, String> param = new HashMap<>();
        param.put("page_status", String.valueOf(pageId));
        param.put("navi_status", String.valueOf(orderStatus));
        param.put("type_status", String.valueOf(NavigationOmegaReport.toTypeStatus(code)));
        param.put("event_id", String.valueOf(eventId));
        param.put("order_id", orderId);
        param.put("trip_id", tripId);
        param.put("user_id", NavigationGlobalInfo.getInstance().getUserId());
        param.put("navigation_type", String.valueOf(navigation_type));
        param.put("pub_page_id", pub_page_id);
        param.put("pic_status", String.valueOf(pic_status));
        param.put("entrance_status", String.valueOf(entrance_status));
        param.put("pic_urls", pic_urls);
        param.put("show_type",String.valueOf(show_type));
        return param;
    }

    /**
     * Uses the same listener and entry steps as the show methods, so a fetch can itself create or
     * replace the shared entry.
     */
    public void fetchEventVoteDetail(@NonNull final Activity ac, String routeId, String eventId,String requster_type, FetchEventVoteDetailCallBack callBack) {
        MR2Log.d(TAG, " call fetchEventVoteDetail,routeId:" + routeId + ", eventId:" + eventId);

        // 监听为空的时候，初始化一个默认的，避免NULL Pointer Exception.
        if (onekeyReportListener == null) {
            initListener(ac);
        }

        // 当前页面变化 或者 reportEntry 为空，则重新刷新reportEntry
        if (activity != ac || reportEntry == null) {
            this.activity = ac;
            reportEntry = createReportEntry(ac, routeId);
        }

        if (reportEntry.getFixInfo() == null) {
            MR2Log.info(TAG, "fetchEventVoteDetail mReportEntry.getFixInfo() == null");
            return;
        }

        // The callback is left unused when FixInfo is missing, because the method returns before
        // this line.
        reportEntry.fetchEventVoteDetail(eventId, requster_type,callBack);
    }


    public interface ITripIdGetter {
        String getTripId();
    }

    public final ReportEntry createReportEntry(Activity ac, String routeId) {
        // The location is read once, when the entry is built, so the coordinates and bearing
        // reported later stay fixed until the entry is rebuilt.
        final DIDILocation lastKnowLocation = DIDILocationManager.getInstance(ac).getLastLocation();
        // With no listener the entry gets a null FixInfo, which every caller then treats as a
        // reason to stop.
        FixInfo tempFixInfo = onekeyReportListener == null ? null : onekeyReportListener.getFixInfo();
        if (tempFixInfo != null ) {
            // Writes the current light-navigation flag and an sdk version of "1.0" into the
            // FixInfo, replacing any version the listener set.
            tempFixInfo.setLightNavi(isLightNavi);
            tempFixInfo.setSdkver("1.0");
        }
        // The RealTimeInfo reads pageId, orderStatus and onekeyReportListener from this manager on
        // each call, so later setter calls and releaseReport change what an existing entry
        // reports.
        return new ReportEntry(ac, tempFixInfo, new RealTimeInfo() {
            @Override
            public String getCurrentPageId() {
                return pageId;
            }

            @Override
            public String getRouteID() {
                return routeId;
            }

            @Override
            public String getLongitude() {
                // Falls back to the string "0.0" without a location; latitude and bearing below do
                // the same.
                return String.valueOf(lastKnowLocation == null ? "0.0" : lastKnowLocation.getLongitude());
            }

            @Override
            public String getLatitude() {
                return String.valueOf(lastKnowLocation == null ? "0.0" : lastKnowLocation.getLatitude());
            }

            @Override
            public String getOrderAddressStart() {
                return onekeyReportListener == null ? null : onekeyReportListener.getOrderAddressStart();
            }

            @Override
            public String getOrderAddressEnd() {
                return onekeyReportListener == null ? null : onekeyReportListener.getOrderAddressEnd();
            }

            @Override
            public String getCityCode() {
                return onekeyReportListener == null ? null : onekeyReportListener.getCityCode();
            }

            @Override
            public String getDirection() {
                return String.valueOf(lastKnowLocation == null ? "0.0" : lastKnowLocation.getBearing());
            }

            @Override
            public String getOrderID() {
                // Returns the literal text "null", not a null reference, when there is no listener
                // or the order id is empty.
                if (onekeyReportListener == null) {
                    return "null";
                }
                if (TextUtils.isEmpty(onekeyReportListener.getOrderID())) {
                    return "null";
                }
                return onekeyReportListener.getOrderID();
            }

            @Override
            public String getOrderType() {
                // "0" without a listener; otherwise the listener's int, which may be -1 from the
                // forwarding adapter.
                if (onekeyReportListener == null) {
                    return "0";
                }

                return String.valueOf(onekeyReportListener.getOrderType());
            }

            @Override
            public String getTravelID() {
                return onekeyReportListener == null ? null : onekeyReportListener.getTravelID();
            }

            @Override
            public String carpoolType() {
                if (onekeyReportListener != null) {
                    // "1" only when a listener is set and its travel id is non-empty, otherwise
                    // "0".
                    if (!TextUtils.isEmpty(onekeyReportListener.getTravelID())) {
                        return "1";
                    }
                }

                return "0";
            }

            @Override
            public String getOrderStatus() {
                // Returns the field's current value as text, for example "2" after
                // setOrderStatus(NAVI_STATUS_PAUSED).
                return String.valueOf(orderStatus);
            }
        });
    }


}
