/*
 * Static helpers that connect traffic reporting on the route selection page to the map. The map
 * click listener handles taps on traffic icons and extend icons. It ignores a repeat tap on the
 * event whose bubble is already open, asks the report manager to show a vote bubble, and logs the
 * click. The bubble's vote listener hides the tapped icon and draws a marker while the bubble is
 * up, then shows the icon again when the bubble hides. A local broadcast receiver stores the
 * report type and coordinates from a report click in static fields, so a later success notice can
 * register the event. All of this state is static and shared by every caller.
 */
package com.didi.nav.driving.sdk.multidriver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.common.TrafficEventManager;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;

/**
 * 车主端和乘客端通用的路线选择页上报功能：
 * createMapClickListener：地图上交通图标、扩展图标点击后显示气泡并打点
 * mapDrawMarker.showTrafficReport（）：在点击图标所在位置做标记
 * 另外包括打开上报面板，以及接收一键上报的广播
 */
public class MultiRoutesReportFunctions {

    public static final String TAG = "MultiRoutesReportFunctions";

    /**
     * Supplies the route id given to each vote bubble. It is dereferenced on every icon tap that
     * shows a bubble, so it must be non-null.
     */
    public static interface RouteInfoCallback {
        String getRouteId();
    }

    /**
     * Told when the vote bubble appears, when its layout height changes and when it hides, so a
     * caller can adjust the map around it.
     */
    public static interface ReportVoteViewChangedListener {
        void onVoteShown(LatLng latLng, int height);

        void onLayoutHeightChanged2(LatLng latLng, int height);

        void hide();
    }

    /**
     * Report type from the latest one-key click broadcast, "-1" until one arrives. It is later
     * parsed with Integer.valueOf, so it must hold a decimal integer string; the default gives -1.
     */
    public static String reportType = "-1";
    public static String getReportType() {
        return reportType;
    }

    /**
     * Each setter returns the value it stored; the receiver ignores that return value.
     */
    public static String setReportType(String reportType) {
        MultiRoutesReportFunctions.reportType = reportType;
        return reportType;
    }

    /**
     * Latitude and longitude as strings, "0" by default. They are parsed with Double.valueOf only
     * when a success notice arrives and no current location is known.
     */
    public static String latitude = "0";
    public static String getLatitude() {
        return latitude;
    }

    public static String setLatitude(String latitude) {
        MultiRoutesReportFunctions.latitude = latitude;
        return latitude;
    }

    public static String longitude = "0";
    public static String getLongitude() {
        return longitude;
    }

    public static String setLongitude(String longitude) {
        MultiRoutesReportFunctions.longitude = longitude;
        return longitude;
    }

    /**
     * Passes its arguments through unchanged to createVoteViewListener; both click handlers call
     * this method.
     */
    public static IBottomPopupWindowDialog.OnEventVoteViewChangedListener voteViewListenerFor(MapDrawMarker mapDrawMarker,
                                                                                              DidiMap map,
                                                                                              LatLng latLng,
                                                                                              int type, int subId,
                                                                                              ReportVoteViewChangedListener voteListener,
                                                                                              boolean isExtendIcon) {
        return createVoteViewListener(mapDrawMarker, map, latLng, type, subId, voteListener, isExtendIcon);
    }

    /**
     * Builds bubble callbacks bound to one tapped icon: its position, type, sub-id, and whether it
     * is an extend icon or a traffic icon. That icon is hidden on the map while its bubble shows
     * and made visible again on hide. didiMap is dereferenced in show and hide, so it must be
     * non-null.
     */
    public static IBottomPopupWindowDialog.OnEventVoteViewChangedListener createVoteViewListener(
            MapDrawMarker mapDrawMarker, DidiMap didiMap, final LatLng latLng, final int type, final int subId, ReportVoteViewChangedListener voteListener, final boolean isExtendIcon) {

        return new IBottomPopupWindowDialog.OnEventVoteViewChangedListener() {

            // Long.parseLong is applied to eventId, so eventId must be a decimal long string or
            // this throws NumberFormatException.
            @Override
            public void onShowNew(String eventId, int layoutHeight) {
                MR2Log.d("onTrafficIconClick", "onShowNew eventId:" + eventId + ", height:" + layoutHeight
                + ", mapDrawMarker:" + (mapDrawMarker == null ? "null" : "notnull"));
                // The old marker is cleared first so only one report marker remains, then the
                // tapped spot is marked with the icon's type.
                if (mapDrawMarker != null) {
                    mapDrawMarker.clearTrafficReport();
                    mapDrawMarker.showTrafficReport(latLng, type);
                }
                // Extend icons are toggled by id alone, while traffic items also need the sub-id
                // captured when the icon was tapped.
                if (isExtendIcon) {
                    didiMap.setExtendIconVisible(Long.parseLong(eventId), false);
                } else {
                    didiMap.updateTrafficItemShowState(Long.parseLong(eventId),subId,false);
                }

                if (voteListener != null) {
                    voteListener.onVoteShown(latLng, layoutHeight);
                }
            }

            @Override
            public void onHideOld(IBottomPopupWindowDialog.EventInfo eventInfo) {
                MR2Log.d("onTrafficIconClick", "onHideOld eventInfo:" + eventInfo);
                if (mapDrawMarker != null) {
                    mapDrawMarker.clearTrafficReport();
                }
                // With no info there is no icon to restore, but the marker has already been
                // cleared.
                if (eventInfo == null) {
                    return;
                }
                if (eventInfo.isExtendIcon) {
                    didiMap.setExtendIconVisible(Long.parseLong(eventInfo.eventId), true);
                } else {
                    didiMap.updateTrafficItemShowState(Long.parseLong(eventInfo.eventId), eventInfo.subId, true);
                }
            }

            @Override
            public void onLayoutHeightChanged(String eventId, int layoutHeight) {
                MR2Log.d("onTrafficIconClick", "onLayoutHeightChanged eventId:" + eventId + ", height:" + layoutHeight);

                if (voteListener != null)
                    voteListener.onLayoutHeightChanged2(latLng, layoutHeight);
            }

            @Override
            public void onHideAll(String eventId) {
                MR2Log.d("onTrafficIconClick", "onHideAll eventId:" + eventId);

                if (mapDrawMarker != null) {
                    mapDrawMarker.clearTrafficReport();
                }
                if (isExtendIcon) {
                    didiMap.setExtendIconVisible(Long.parseLong(eventId), true);
                } else {
                    didiMap.updateTrafficItemShowState(Long.parseLong(eventId),subId,true);
                }

                // Of the callbacks in this listener, only onHideAll tells the caller to hide.
                if (voteListener != null)
                    voteListener.hide();
            }
        };
    }

    /**
     * 创建地图元素点击监听：交通图标和扩展图标点击后显示气泡并打点
     */
    public static OnMapElementClickListener createMapClickListener(final MapView mapView,
                                                                   final MapDrawMarker mapDrawMarker,
                                                                   final Context context,
                                                                   final DidiMap map,
                                                                   final RouteInfoCallback routeInfoCallback,
                                                                   final ReportVoteViewChangedListener voteListener,
                                                                   final ReportManagerV2.ITripIdGetter tripIdGetter) {
        // context is cast to Activity whenever a bubble is shown, so it must be an Activity.
        return new OnMapElementClickListener() {
            // Taps on POI icons are ignored.
            @Override
            public void onPoiIconClick(String poiid) {

            }

            @Override
            public void onTrafficIconClick(MapTrafficIcon icon) {
                // A null icon is ignored.
                if (icon == null) {
                    return;
                }

                MR2Log.d(TAG, "onTrafficIconClick id:" + icon.getId() + ", type:" + icon.getType() + ", subId:" + icon.getSubId());
                // Event info for the bubble currently open, or null when none is shown.
                IBottomPopupWindowDialog.EventInfo eventInfo = ReportManagerV2.getInstance().getEventVoteBottomViewEventInfo();
                if (eventInfo != null) {
                    MR2Log.d(TAG, "onTrafficIconClick before:eventInfo:" + eventInfo);
                    // A repeat tap on the traffic icon whose bubble is open does nothing. Example:
                    // with a bubble open for id 42 and sub-id 1, tapping id 42 with sub-id 1
                    // returns here, while tapping id 42 with sub-id 2 opens a new bubble.
                    if (eventInfo.eventId.equals(String.valueOf(icon.getId())) &&
                            icon.getSubId() == eventInfo.subId &&
                            !eventInfo.isExtendIcon) {
                        MR2Log.d(TAG, "onTrafficIconClick click the same ret");
                        return;
                    }
                }

                //图标审核中时只提示
                if (!icon.getState()) {
                    // The toast and early return need a context, so they happen only when one was
                    // given.
                    if (context != null) {
                        ToastHelper.showConfirmToast(context, context.getString(R.string.map_icon_reviewing));
                        return;
                    }
                }

                // Without a trip id getter, an empty trip id is sent.
                String tripId = tripIdGetter != null ? tripIdGetter.getTripId() : "";
                // The value is 1 when the icon has a non-empty image URL and 0 otherwise,
                // including when the URL is null.
                int isReportedEvent = !TextUtils.isEmpty(icon.getImgUrl()) ? 1 : 0;
                // The bubble below is given a vote listener built with isExtendIcon false, so its
                // show and hide toggle this traffic item by id and sub-id.
                String imgUrl = icon.getImgUrl();

                //在该图标位置显示气泡
                ReportManagerV2.getInstance()
                        .showEventVoteView((Activity) context, mapView, false, 1,
                                icon.getType(), icon.getId(), icon.getSubId(), icon.getImgUrl(), routeInfoCallback.getRouteId(),
                                voteViewListenerFor(mapDrawMarker, map, icon.getLatLng(), icon.getType(), icon.getSubId(), voteListener, false),
                                false,
                                false, false, false, false, 0, false, null,
                                ReportManagerV2.buildReportParams(2, 2,
                                        tripId, icon.getType(), icon.getId(), "routeselection", isReportedEvent, 0,
                                        imgUrl, 1, 3, ""));

                // After the bubble is requested, the click is reported with the same trip id and
                // the icon itself.
                ReportManagerV2.reportTrafficIconClick(2, 2, tripId, icon, 3, "");
            }

            // Taps on annotations are ignored.
            @Override
            public void onAnnoClick(MapAnnotation mapAnnotation) {

            }

            @Override
            public void onExtendIconClick(MapExtendIcon extendIcon) {
                // A null extend icon is ignored.
                if (extendIcon == null) {
                    return;
                }
                //只处理类型为5的扩展图标
                if (extendIcon.getItemType() != 5) {
                    MR2Log.d(TAG, "onExtendIconClick ItemType:" + extendIcon.getItemType() + ", != 5, ret");
                    return;
                }

                MR2Log.d(TAG, "onExtendIconClick id:" + extendIcon.getId());
                // This position is used both for the report marker and for the vote listener's
                // callbacks.
                LatLng latLng = extendIcon.getLatLng();

                IBottomPopupWindowDialog.EventInfo eventInfo = ReportManagerV2.getInstance().getEventVoteBottomViewEventInfo();
                if (eventInfo != null) {
                    MR2Log.d(TAG, "onExtendIconClick before:eventInfo:" + eventInfo);
                    // Repeat-tap check for extend icons. Their bubbles are always opened with
                    // sub-id 0 below, so the open bubble must match the id, have sub-id 0, and be
                    // marked as an extend icon.
                    if (eventInfo.eventId.equals(String.valueOf(extendIcon.getId())) &&
                            eventInfo.subId == 0 &&
                            eventInfo.isExtendIcon) {
                        MR2Log.d(TAG, "onExtendIconClick click the same ret");
                        return;
                    }
                }

                // The icon's data is wrapped and handed to the bubble; traffic icon bubbles pass
                // null here instead.
                IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
                extendData.data = extendIcon.getData();
                String tripId = tripIdGetter != null ? tripIdGetter.getTripId() : "";
                // The tested string is the empty literal, so this is 0: extend bubbles carry no
                // image.
                int isReportedEvent = !TextUtils.isEmpty("") ? 1 : 0;

                //显示气泡
                ReportManagerV2.getInstance()
                        .showEventVoteView((Activity) context, mapView, false,
                                1, 3, extendIcon.getId(), 0, ""/*图片的URL，这里为空*/, routeInfoCallback.getRouteId(),
                                voteViewListenerFor(mapDrawMarker, map, latLng, 3, 0, voteListener, true),
                                false,
                                false, false, false, false, 2, false, extendData,
                                ReportManagerV2.buildReportParams(2, 2,
                                        tripId, 3, extendIcon.getId(), "routeselection", isReportedEvent, 0, "", 1, 3, ""));

                // For every extend icon, the bubble and the event report use type 3 and sub-id 0.
                // The trip id is read again from the same getter for the event report.
                ReportManagerV2.ITripIdGetter tripIdGetter1 = tripIdGetter;
                String tripId1 = tripIdGetter1 != null ? tripIdGetter1.getTripId() : "";
                ReportManagerV2.reportTrafficEvent(2, 2,
                        tripId1, 3, extendIcon.getId(), false, 0, 0, 0, 3, "");
            }
        };

    }

    /**
     * Opens the report panel with no callback and with reporting allowed.
     */
    public static void openReportDialog(Context context, boolean isLight, String panelName, boolean is_published) {
        openReportDialogWithCallback(context, isLight, panelName, is_published, null, true);
    }

    /**
     * context must be an Activity because of the cast below. Light mode is stored on the manager
     * before the panel is shown; afterwards, click events are logged.
     */
    public static void openReportDialogWithCallback(Context context, boolean isLight, String panelName, boolean is_published, KeyReportDialogCallBack callBack, boolean isCanReport) {
        ReportManagerV2.getInstance().setLightNavi(isLight);
        ReportManagerV2.getInstance().showReportDialog((Activity) context, panelName, is_published, callBack, isCanReport, null);
        NavigationOmegaReport.reportMapSettingsClick();
        CommonUtil.omegaMapReportUploadBeginCk(true, ReportManagerV2.getInstance().getPageId(),
                String.valueOf(ReportManagerV2.getInstance().getOrderStatus2()), isLight, "1");
        // The navigation page click is logged only when not in light mode.
        if (!isLight) {
            NavigationOmegaReport.reportNavigationPageClick("10_2");
        }
    }

    /**
     * There is a single static receiver. Calling registerReportReceiver again replaces this
     * reference without unregistering the earlier receiver, so each register must be paired with
     * an unregister.
     */
    public static BroadcastReceiver reportReceiver;

    public static void registerReportReceiver(Context mContext) {

        // Handles two local broadcasts. A click caches the chosen report type and coordinates; a
        // successful result then registers the event, with a report type and position taken from
        // that cache or from the current location.
        reportReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // An intent that is null or has an empty action is ignored.
                if (null != intent && !TextUtils.isEmpty(intent.getAction())) {
                    switch (intent.getAction()) {
                        case "one_key_report_click_action":
                            // Each field is updated separately. A missing showInfo keeps the old
                            // type and a missing mapParameter keeps the old coordinates, so the
                            // cached values can come from different clicks.
                            ReportItem reportItem = (ReportItem) intent.getSerializableExtra("one_key_report_item_data");
                            if (reportItem != null) {
                                if (reportItem.showInfo != null) {
                                    setReportType(reportItem.showInfo.report_type);
                                }
                                if (reportItem.mapParameter != null) {
                                    setLatitude(reportItem.mapParameter.latitude);
                                    setLongitude(reportItem.mapParameter.longitude);
                                }
                            }
                            break;

                        case "one_key_report_notify_action":
                            ReportResult result = (ReportResult) intent.getSerializableExtra("one_key_report_notify_result");
                            // Only errno 0 counts as success; other results are dropped.
                            if (result != null && result.errno == 0) {
                                // The current location is preferred. Without it, the cached
                                // strings are parsed: "12.5" and "45.25" give LatLng(12.5, 45.25),
                                // and the defaults give (0, 0).
                                LatLng latLng = NavigationGlobal.getCurrentLocation();
                                if (latLng != null) {
                                    TrafficEventManager.getInstance().reportTrafficEvent(Integer.valueOf(getReportType()), result.report_id, latLng);
                                } else {
                                    TrafficEventManager.getInstance().reportTrafficEvent(Integer.valueOf(getReportType()), result.report_id,
                                            new LatLng(Double.valueOf(getLatitude()).doubleValue(), Double.valueOf(getLongitude()).doubleValue()));
                                }
                            }
                            break;
                    }
                }
            }
        };
        // Both actions are listed, and LocalBroadcastManager delivers them only within this app's
        // process.
        IntentFilter filter = new IntentFilter();
        filter.addAction("one_key_report_click_action");
        filter.addAction("one_key_report_notify_action");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(reportReceiver, filter);
    }

    public static void unregisterReportReceiver(Context mContext) {
        // The null check makes a second unregister do nothing. Clearing the field lets a later
        // registerReportReceiver start afresh.
        if (reportReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(reportReceiver);
            reportReceiver = null;
        }
    }

}
