/*
 * Static helpers that open and close the map's event-vote bottom popup, for traffic icons and for
 * live congestion bubbles during navigation, and that relay one-key report broadcasts. Map clicks
 * enter through bindMapElementClickListener, which sends icon taps to handleTrafficIconData and
 * bubble taps to showLiveJamTrafficMarker. handleTrafficIconData also serves auto show and auto
 * hide; for auto show it fetches vote detail asynchronously before calling openReportPopupWindow.
 * Each popup is shown through the ReportManagerV2 singleton with a listener that hides or restores
 * the map icon and switches the presenter's auto navigation mode, padding and road-name display as
 * the popup appears, resizes and closes. Callers share state through public static fields: the
 * pending fetch id, the broadcast receiver, and the report type and coordinates that the click
 * broadcast stores and the later notify broadcast reads.
 */
package com.didi.nav.sdk.driver.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.base.bubble.TrafficHintShowBarn;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.core.element.BaseClickBubbleParam;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationV2;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;
import com.didi.sdk.keyreport.LiveViewParams;
import com.didi.sdk.keyreport.callback.FetchEventVoteDetailCallBack;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.ui.widge.LiveViewGalleryActivity;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, so the fields below act as process-wide state shared by all callers;
 * there is no instance state.
 */
public class DriverReportFunctions {
    public static final int REPORT_SHOW_BY_CLICK = 1;
    public static final int REPORT_SHOW_BY_AUTO = 2;
    public static final int PAGE_STATUS_LIGHT = 1;
    public static final int PAGE_STATUS_FULL = 2;
    public static final int PAGE_STATUS_SIMULATE = 3;
    public static final int NAVI_STATUS_FULL = 3;
    /**
     * The ACTION_ codes are the values handleTrafficIconData branches on, and
     * bindMapElementClickListener passes a literal 0, which is ACTION_CLICK. Any other value gets
     * past the open-window checks in handleTrafficIconData, matches neither final branch and does
     * nothing.
     */
    public static final int ACTION_CLICK = 0;
    public static final int ACTION_AUTO_SHOW = 1;
    public static final int ACTION_AUTO_HIDE = 2;

    /**
     * Set by registerOneKeyReportReceiver and cleared by unregisterReceiver2; keeping the
     * reference is what lets the later call unregister the same instance.
     */
    public static BroadcastReceiver oneKeyReportReceiver;
    /**
     * Unregisters from the LocalBroadcastManager of the given context and then nulls the field, so
     * a repeated call does nothing.
     */
    public static void unregisterReceiver2(Context context) {
        if (oneKeyReportReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(oneKeyReportReceiver);
            oneKeyReportReceiver = null;
        }
    }

    /**
     * The one-key click broadcast writes these and the notify broadcast reads them, parsing with
     * Integer.valueOf and Double.valueOf. If no click arrived first, the defaults give type -1 and
     * a fallback position of 0.0, 0.0. A non-numeric stored value makes that parse throw.
     */
    public static String reportType = "-1";
    public static String longitude = "0";
    public static String latitude = "0";
    public static String getReportType() {
        return reportType;
    }

    /**
     * Each setter returns the value it just stored, so a call can be used inline.
     */
    public static String setReportType(String reportType) {
        DriverReportFunctions.reportType = reportType;
        return reportType;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String setLatitude(String latitude) {
        DriverReportFunctions.latitude = latitude;
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static String setLongitude(String longitude) {
        DriverReportFunctions.longitude = longitude;
        return longitude;
    }

    /**
     * Id of the icon whose vote detail is being fetched for auto show. The fetch callback opens
     * the popup only while this still equals the returned id, and clearFetchingEventId nulls it so
     * that a late response is dropped.
     */
    public static String fetchingEventId;
    public static String getFetchingEventId() {
        return fetchingEventId;
    }

    public static String TAG = "DriverReportFunctions";

    public static String getTag() {
        return TAG;
    }

    /**
     * 开启事件投票浮窗
     * @param isClickOrAuto 0为点击，1为自动弹出
     * @return true为事件打开了浮窗。
     */
    public static boolean openReportPopupWindowForIcon(
            final MapTrafficIcon mapTrafficIcon,
            final MapView mapView,
            final MapDrawMarker drawMarker,
            final Context context, final DiDiNavigationContract.INavigationPresenter navPresenter,
            final OuterUIReportVoteViewChangedListener navigationVoteViewListener,
            String navi_uuid, int isClickOrAuto, int pageStatus, IBottomPopupWindowDialog.ExtendData extendData,
                                                        final int navi_status, final int page_status,
                                                        int navigation_type,boolean onFirstPage,
                                                        String orderId,
            boolean isOpenReportPopupWindowForTrack
    ) {
        // Pure delegation. The isClickOrAuto values in the Javadoc match ACTION_CLICK and
        // ACTION_AUTO_SHOW. The auto-show fetch callback calls this with pageStatus 1 and the
        // track flag set to true.
        return openReportPopupWindow(mapTrafficIcon, mapView, drawMarker, context, navPresenter,
                navigationVoteViewListener,
                navi_uuid, isClickOrAuto, pageStatus, extendData,
                navi_status, page_status, navigation_type,  onFirstPage, orderId,
                isOpenReportPopupWindowForTrack);
    }

    /**
     * Implemented by the host UI to move the map around the popup: onShowNew2 on open,
     * onLayoutHeightChanged3 on each height change and hide on close. Both popup listeners in this
     * file call it only when it is non-null, passing the event position and the popup height they
     * received.
     */
    public interface OuterUIReportVoteViewChangedListener {
        /**
         * 弹出事件投票浮窗，此时用来移动地图
         * @param latLng 事件的经纬度
         * @param height 事件投票下滑宫格展开后的高度
         */
        void onShowNew2(LatLng latLng, int height);

        /**
         * 关闭事件投票浮窗，此时用来恢复地图
         */
        void hide();

        /**
         * 重置高度，跟随地图进行移动
         * @param latLng 事件的经纬度
         * @param height 事件投票下滑宫格展开后的高度
         */
        void onLayoutHeightChanged3(LatLng latLng, int height);
    }

    /**
     * Base class for the live-jam listener built by createEventVoteListener. It only stores the
     * two ids on the listener instance and leaves every callback to the subclass.
     */
    public abstract static class EventVoteViewChangedListenerEx implements IBottomPopupWindowDialog.OnEventVoteViewChangedListener{
        public String navi_uuid;
        public String orderId;
        public EventVoteViewChangedListenerEx(String navi_uuid,String orderId){
            this.navi_uuid = navi_uuid;
            this.orderId = orderId;
        }
    }

    /**
     * 直播车况气泡对应的事件投票浮窗回调
     */
    public static IBottomPopupWindowDialog.OnEventVoteViewChangedListener createEventVoteListener(DidiMap map, LatLng eventLatLng, DiDiNavigationContract.INavigationPresenter navPresenter,
        OuterUIReportVoteViewChangedListener navigationVoteViewListener, String orderId,
        String navi_uuid, boolean isClickOrAuto, Context context) {
        // The anonymous subclass captures the map, event position, presenter and UI listener.
        // Unlike the icon listener in openReportPopupWindow, it restores the marker with
        // setExtendIconVisible instead of updateTrafficItemShowState, and it records state with
        // setTrafficDialogState.
        return new EventVoteViewChangedListenerEx(navi_uuid,orderId) {
            @Override
            public void onHideOld(IBottomPopupWindowDialog.EventInfo eventInfo) {
                MR2Log.d("ForLiveJam", "onHideOld eventInfo:" + eventInfo);
                long eventIdLong;
                // eventInfo.eventId must parse as a long, or Long.parseLong throws inside the
                // callback; the icon is re-shown even when no presenter exists.
                if (eventInfo!=null){
                    eventIdLong = Long.parseLong(eventInfo.eventId);
                    map.setExtendIconVisible(eventIdLong, true);
                }
                // The outgoing event's dialog state is cleared only when a presenter is present.
                if (navPresenter != null && eventInfo != null) {
                    eventIdLong = Long.valueOf(eventInfo.eventId);
                    navPresenter.setTrafficDialogState(eventIdLong, false);
                }
            }

            @Override
            public void onHideAll(String eventId) {
                MR2Log.d("ForLiveJam", "onHideAll eventId:" + eventId);
                // eventId is parsed without a null check, so the dialog must supply a numeric id.
                // The icon is re-shown first, and then the host is told to restore the map.
                long eventIdLong = Long.parseLong(eventId);

                map.setExtendIconVisible(eventIdLong, true);
                if (navigationVoteViewListener != null) {
                    navigationVoteViewListener.hide();
                }
                // Reverses what showing the popup changed: auto navigation mode back on, padding
                // mode 2 while navigating, road name visible, and -1 passed to setCurrentSpeed as
                // the closed value.
                if (navPresenter != null) {
                    eventIdLong = Long.valueOf(eventId);
                    navPresenter.setTrafficDialogState(eventIdLong, false);
                    navPresenter.setAutoSetNaviMode(true);// 关闭弹窗时，恢复导航模式
                    if (navPresenter.isNavigating()) {
                        navPresenter.setPadding(2);
                    }
                    navPresenter.setCurRoadNameVisible(true);
                    navPresenter.setCurrentSpeed(-1);
                }
            }

            @Override
            public void onShowNew(String eventId, int height) {
                MR2Log.d("ForLiveJam", "onShowNew eventId:" + eventId + ", height:" + height);
                // Unlike the icon listener, this onShowNew neither draws a marker nor changes
                // padding. It only moves the map and blocks auto navigation mode while the popup
                // is open.
                if (navigationVoteViewListener != null) {
                    navigationVoteViewListener.onShowNew2(eventLatLng, height);
                }
                if (navPresenter != null) {
                    navPresenter.setAutoSetNaviMode(false);// 开启弹窗时屏蔽导航模式设置
                }
            }

            @Override
            public void onLayoutHeightChanged(String eventId, final int height) {
                MR2Log.d("ForLiveJam", "onLayoutHeightChanged eventId:" + eventId + ", height:" + height);
                if (navigationVoteViewListener != null) {
                    navigationVoteViewListener.onLayoutHeightChanged3(eventLatLng, height);
                }
                // Only when isClickOrAuto is true does a height change hide the road name and pass
                // height minus 10 dp to setCurrentSpeed. For example, a height of 600 px at
                // density 3 gives 600 - 30 = 570.
                if (isClickOrAuto) {
                    if (navPresenter != null) {
                        navPresenter.setCurRoadNameVisible(false);
                        navPresenter.setCurrentSpeed(height - UtilsFunction.dp2px(context, 10));
                    }
                }
            }

            @Override
            public void onShowEventDetail(String eventId) {
                // Only logs here; no map or presenter state changes.
                MR2Log.d("ForLiveJam", "onShowEventDetail eventId:" + eventId);
            }
        };
    }

    /**
     * Maps a congestion bubble to the detail object the popup renders directly, used with showType
     * 4 in showLiveJamTrafficMarker. Returns null for a null param. thumbUrl and blockImgUrl are
     * read without null checks; an empty list yields an empty string.
     */
    public static EventDetail buildEventDetail(ClickBlockBubbleParam param) {
        if (param == null) return null;
        EventDetail detail = new EventDetail();
        String title;
        int status;
        // Status 2 becomes slow traffic with report type 8; any other status becomes congestion
        // with report type 6.
        if (param.status == 2) {
            title = "缓行";
            status= 8;
        } else {
            title = "拥堵";
            status= 6;
        }
        detail.reportType = status;
        detail.reportTitle = title;
        detail.reporterBrief = param.imgSource;
        detail.direction = "";
        detail.location = param.blockRoadName;
        detail.thumbnail = param.thumbUrl.size() > 0 ? param.thumbUrl.get(0):"";
        detail.startTime = 0;
        detail.endTime = 0;
        String blockImageUrl = param.blockImgUrl.size()>0?param.blockImgUrl.get(0):"";
        detail.url = blockImageUrl;

        // The picture list always holds exactly one entry: the first block image, or an empty
        // string when there is none.
        List<String> picUrlList = new ArrayList<>();
        picUrlList.add(blockImageUrl);
        detail.picUrlList = picUrlList;

        // Lengths under 1000 are shown in meters; longer ones in kilometers with one decimal,
        // truncated rather than rounded. 850 gives 850米. 1250 gives tmp 12 and 1.2公里. 1999 gives
        // 1.9公里. 2000 gives tmp 20, whose last digit is 0, so it prints 2公里 with no trailing .0.
        if (param.blockLength < 1000) {
            detail.eventSubBrief = "拥堵" + param.blockLength + "米";
        } else {
            int tmp = param.blockLength / 100;
            if (tmp%10>0){
                detail.eventSubBrief = "拥堵"+(float)tmp/10+"公里";
            }else {
                detail.eventSubBrief = "拥堵"+tmp/10+"公里";
            }
        }

        // Seconds since the last update become a Chinese duration. Any positive value under 60 s
        // shows 1分钟. 3720 s gives m 62, h 1 and t 2, so 1小时2分钟. 7200 s gives 2小时 with no minutes.
        // At 99 hours or more the text is capped at 99小时. Zero or negative leaves it empty.
        int n = param.updateInterval;//单位为秒
        int m = n / 60;//分钟
        String content = "";
        if (n>0){
            if(m<=0){
                content+="1"+"分钟";
            }else {
                int h = m / 60;
                int t = m % 60;
                if (h > 0){
                    content+=h+"小时";
                }
                if (t > 0){
                    content+=t+"分钟";
                }
                if (h>=99){
                    content="99小时";
                }
            }
        }

        detail.updateTime = content;
        detail.updateSuffixBrief = "之前更新";

        // Only the first video is used; videoUrl keeps its default when the list is null or empty.
        List<String > blockVideoUrls = param.blockVideoUrls;
        if (blockVideoUrls!=null && blockVideoUrls.size()>0){
            detail.videoUrl = param.blockVideoUrls.get(0);
        }

        detail.upNum = param.eventUsefulCount;
        detail.downNum = param.eventUselessCount;
        return detail;
    }

    /**
     * Vote counts match buildEventDetail, but the id comes from messageId, not from the eventId
     * used when the popup is opened.
     */
    public static EventVoteDetail buildEventVoteDetail(ClickBlockBubbleParam param) {
        if (param == null) return null;
        EventVoteDetail detail = new EventVoteDetail();

        detail.eventId = String.valueOf(param.messageId);
        detail.upNum = param.eventUsefulCount;
        detail.downNum = param.eventUselessCount;

        return detail;
    }

    /**
     * Computes pixel start and end points for the traffic hint. Start lies 10 dp plus half the
     * icon width from the left, below the status bar, the normal card, a further 10 dp and one
     * full icon width. End lies 10 dp plus 18 dp in from the right, and half an icon plus
     * bottomBuffer above totalHeight. With a 90 px icon and 10 dp = 30 px, start.x is 30 + 45 =
     * 75. Half the icon width is passed to makeBarn twice.
     */
    public static TrafficHintShowBarn makeTrafficHintBarn(int bottomBuffer, int totalHeight, Context context) {
        int imgWidth = context.getResources().getDimensionPixelSize(R.dimen.nav_new_speed_bg_blue_width);
        int dp10 = UtilsFunction.dp2px(context, 10);
        PointF start = new PointF();
        start.x = dp10 + imgWidth / 2f;
        start.y = StatusBarUtils.getStatusBarHeight(context) + context.getResources().getDimensionPixelSize(R.dimen.nav_normal_card_height) + dp10 + imgWidth;
        PointF end = new PointF();
        end.x = UtilsFunction.getScreenWidth(context) - dp10 - UtilsFunction.dp2px(context, 18);
        end.y = totalHeight - imgWidth / 2f - bottomBuffer;
        return TrafficHintShowBarn.makeBarn(imgWidth / 2f, start, end, imgWidth / 2f);
    }

    /**
     * Single entry point for icon taps and for auto show or hide. Auto hide closes the popup and
     * cancels a pending fetch. Auto show fetches vote detail first and opens only if the popup is
     * still wanted. A click opens at once and is reported only when the popup actually opened.
     */
    public static void handleTrafficIconData(final MapTrafficIcon mapTrafficIcon,
                                             final MapView mapView,
                                             final MapDrawMarker drawMarker,
                                             final Context context,
                                             final DiDiNavigationContract.INavigationPresenter navPresenter,
                                             final OuterUIReportVoteViewChangedListener navigationVoteViewListener,
                                             int isClickOrAuto, final int navi_status,
                                             final int page_status,
                                             int navigation_type,
                                             boolean onFirstPage,
                                             String orderId
    ) {
        String detailLog = "handleTrafficIconData," + mapTrafficIcon + ",action=" + isClickOrAuto + ", page_status:" + navi_status + ", navi_status:" + page_status
                + ", navigation_type:" + navigation_type + ",, orderId:" + orderId;
        // A null icon, presenter or context ends the call before any popup state changes.
        if (mapTrafficIcon == null) {
            MR2Log.d(TAG, detailLog + " mapTrafficIcon==null");
            return;
        }
        if (navPresenter == null || context == null) {
            MR2Log.b(TAG, detailLog + "return,np==null,context==null");
            return;
        }
        MR2Log.d(TAG, detailLog);
        // Auto hide runs even when no popup is open. Clearing fetchingEventId first makes any
        // in-flight auto-show fetch discard its result.
        if (isClickOrAuto == ACTION_AUTO_HIDE) {
            clearFetchingEventId();

            ReportManagerV2.getInstance().hideEventVoteBottomView(true);
            MR2Log.b(TAG, detailLog + "return,isopen,hide on auto");
            return;
        } else if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            IBottomPopupWindowDialog.EventInfo eventInfo = ReportManagerV2.getInstance().getEventVoteBottomViewEventInfo();
            boolean existTheSame = eventInfo != null && eventInfo.eventId.equals(String.valueOf(mapTrafficIcon.getId()))
                    && mapTrafficIcon.getSubId()==eventInfo.subId;
            MR2Log.d(TAG, detailLog + "before:eventInfo:" + eventInfo + ", existTheSame:" + existTheSame);
            if (isClickOrAuto == ACTION_CLICK) {
                if (existTheSame) {
                    MR2Log.b(TAG, detailLog + "return,isopen,hide on click");
                    return;
                }
            } else if (isClickOrAuto == ACTION_AUTO_SHOW) {
                MR2Log.b(TAG, detailLog + "return,isopen,donothing on auto");
                return;
            }
        }
        // The route label is read before branching and is used as navi_uuid for both the popup and
        // the click report.
        String navi_uuid = navPresenter.getRouteLabel();
        if (isClickOrAuto == ACTION_AUTO_SHOW) {
            // Auto show fetches only while navigating; otherwise nothing opens, though the fetch
            // message below is still logged.
            if (navPresenter.isNavigating()) {
                fetchingEventId = String.valueOf(mapTrafficIcon.getId());
                // The context is cast to Activity, so callers must pass one. The id is recorded in
                // fetchingEventId before the request so that the callback can tell whether it is
                // still the latest.
                ReportManagerV2.getInstance().fetchEventVoteDetail((Activity)context, navPresenter.getCurrentRouteId(),
                        fetchingEventId,
                        mapTrafficIcon.getImgUrl(), new FetchEventVoteDetailCallBack() {

                            @Override
                            public void onSuccess(String eventId, EventVoteDetail detail) {
                                // A null detail or a non-zero errno is routed to onFailure, which
                                // only logs.
                                if (detail == null || detail.errno != 0) {
                                    onFailure(eventId, (detail!=null?detail.errno+"-"+detail.errmsg:"result == null"));
                                } else {
                                    String logPrefix = detailLog + "fetch(" + eventId + ")ok, fetchingEventId:" + fetchingEventId + "detail:" + detail;
                                    // Drops a response when auto hide cleared fetchingEventId or a
                                    // later auto show overwrote it. For example: fetch A, then
                                    // fetch B, then A's response arrives and is ignored.
                                    if (TextUtils.isEmpty(fetchingEventId)
                                            || !fetchingEventId.equals(eventId)) {
                                        MR2Log.d(TAG, logPrefix + ", but not equal, return");
                                        return;
                                    }
                                    // Also drops the response if a popup opened while the request
                                    // was in flight, for example from a user click.
                                    if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                                        MR2Log.d(TAG, logPrefix + ", but votewindow exist, return");
                                        return;
                                    }
                                    MR2Log.d(TAG, logPrefix + ", openReportPopupWindow");
                                    IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
                                    // Auto-show popups get showType 1 and the fetched vote detail;
                                    // the click path leaves both unset.
                                    extendData.showType = 1;
                                    extendData.eventVoteDetail = detail;
                                    // Reads GPS speed from cached navigation data, but only when
                                    // the presenter is the V2 navigation class; otherwise, or when
                                    // no speed info is cached, it returns -1.
                                    extendData.updateSpeedListener = new IBottomPopupWindowDialog.OnUpdateSpeedListener() {
                                        @Override
                                        public int onSpeedChange() {
                                            if (navPresenter instanceof DiDiNavigationV2) {
                                                CachedNavigationData cachedNavigationData = ((DiDiNavigationV2) navPresenter).getCachedNavigationData();
                                                if (cachedNavigationData != null && cachedNavigationData.getSpeedInfo() != null) {
                                                    return cachedNavigationData.getSpeedInfo().getGpsSpeed();
                                                }
                                            }
                                            return -1;
                                        }
                                    };
                                    // pageStatus 1 and a true track flag mark the auto path. The
                                    // track flag later makes is_auto_show 2 and enables road-name
                                    // hiding on resize. No click report is sent on this path.
                                    openReportPopupWindowForIcon(mapTrafficIcon, mapView, drawMarker, context, navPresenter,
                                            navigationVoteViewListener,
                                            navi_uuid, isClickOrAuto, 1, extendData,
                                            navi_status, page_status, navigation_type,  onFirstPage,
                                            orderId, true);
                                }
                            }

                            @Override
                            public void onFailure(String eventId, String error) {
                                MR2Log.b(TAG, detailLog + "fetch(" + eventId + ")fail, fetchingEventId:" + fetchingEventId + ",e:" + error);
                            }
                        });
            }
            MR2Log.d(TAG, detailLog + "goto fetch data");
        } else if (isClickOrAuto == ACTION_CLICK) {
            // The click path builds the same speed listener but leaves showType and vote detail
            // unset, and passes pageStatus 0 with the track flag false.
            IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
            extendData.updateSpeedListener = new IBottomPopupWindowDialog.OnUpdateSpeedListener() {
                @Override
                public int onSpeedChange() {
                    if (navPresenter instanceof DiDiNavigationV2) {
                        CachedNavigationData cachedNavigationData = ((DiDiNavigationV2) navPresenter).getCachedNavigationData();
                        if (cachedNavigationData != null && cachedNavigationData.getSpeedInfo() != null) {
                            return cachedNavigationData.getSpeedInfo().getGpsSpeed();
                        }
                    }
                    return -1;
                }
            };
            boolean openReportPopupWindow = openReportPopupWindow(mapTrafficIcon, mapView, drawMarker, context, navPresenter,
                    navigationVoteViewListener,
                    navi_uuid, isClickOrAuto, 0, extendData,
                    navi_status, page_status, navigation_type,  onFirstPage,
                    orderId, false);
            // The click is reported only when openReportPopupWindow returned true, so taps refused
            // by the state checks, or taps on icons under review, are not counted.
            if (openReportPopupWindow) {
                ReportManagerV2.reportTrafficIconClick(navi_status, page_status, navi_uuid,
                        mapTrafficIcon, navigation_type, orderId);
            }
        }
    }

    /**
     * Called on auto hide; nulling the id invalidates any pending auto-show fetch.
     */
    public static void clearFetchingEventId() {
        fetchingEventId = null;
    }

    /**
     * @param isClickOrAuto 0为点击，1为自动弹出，
     * @return true为打开了浮窗，
     */
    public static boolean openReportPopupWindow(final MapTrafficIcon mapTrafficIcon,
                                                final MapView mapView,
                                                final MapDrawMarker drawMarker,
                                                final Context context,
                                                final DiDiNavigationContract.INavigationPresenter navPresenter,
                                                final OuterUIReportVoteViewChangedListener navigationVoteViewListener,
                                                String navi_uuid,
                                                final int isClickOrAuto,
                                                int pageStatus,
                                                IBottomPopupWindowDialog.ExtendData extendData,
                                                final int navi_status, final int page_status,
                                                int navigation_type,
                                                boolean onFirstPage,
                                                String orderId,
                                                boolean isOpenReportPopupWindowForTrack) {
        // Returns false without touching the map when the presenter is null or
        // shouldOpenReportPopupWindow refuses, and after a toast when the icon's state is false.
        // Otherwise it hides the icon, marks the dialog open on the presenter, requests the popup
        // and returns true.
        String logDetail = "openReportPopupWindow," + mapTrafficIcon + ", action:" + isClickOrAuto + ", page_status:" + navi_status + ", navi_status:" + page_status
                + ", navigation_type:" + navigation_type + ", orderId:" + orderId + ",";
        MR2Log.d(TAG, logDetail);
        if(!shouldOpenReportPopupWindow(navPresenter) || navPresenter== null){
            return false;
        }

        boolean showNvSetting;
        final DidiMap map = mapView.getMap();
        // Navigation settings entries show only when navi_status is 1; the same flag fills both
        // settings arguments.
        showNvSetting = navi_status == 1;

        // A false state shows the reviewing toast, and no popup opens.
        if (!mapTrafficIcon.getState()) {
            ToastHelper.showConfirmToast(context, context.getString(R.string.map_icon_reviewing));
            return false;
        }

        // An icon with a non-empty image URL counts as having event data, sent as 1 in the report
        // parameters.
        boolean isEventDataExist = !TextUtils.isEmpty(mapTrafficIcon.getImgUrl());
        String imgSource = mapTrafficIcon.getImgUrl();

        // Report value 2 for the auto path, 1 for a click.
        int is_auto_show = isOpenReportPopupWindowForTrack ? 2 : 1;
        // The icon is hidden and both dialog states are set before the popup is requested. The
        // listener's hide callbacks undo these three calls.
        map.updateTrafficItemShowState(mapTrafficIcon.getId(), mapTrafficIcon.getSubId(), false);
        long eventId = mapTrafficIcon.getId();
        navPresenter.notifyTrafficDialogShow(eventId, true);
        navPresenter.setAccidentDialogState(eventId, true);

        // Simulation counts only while navigating. The popup receives 2 when navigating and 1
        // otherwise.
        final boolean isSimulating = (navPresenter.isNavigating() && navPresenter.isSimulating());
        ReportManagerV2.getInstance().reportPopupShow((Activity)context, mapView, onFirstPage, navPresenter.isNavigating() ? 2 : 1, mapTrafficIcon.getType(),
                eventId, mapTrafficIcon.getSubId(), mapTrafficIcon.getImgUrl(), navPresenter.getCurrentRouteId(),
                new IBottomPopupWindowDialog.OnEventVoteViewChangedListener() {

            @Override
            public void onHideOld(IBottomPopupWindowDialog.EventInfo eventInfo) {
                MR2Log.d(TAG, logDetail + "onHideOld eventInfo:" + eventInfo);

                // Runs when this popup is replaced by another event. It clears the drawn report
                // marker and restores the old event's icon, using the subId carried in eventInfo.
                if (drawMarker != null) {
                    drawMarker.clearTrafficReport();
                }
                long eventIdLong = Long.valueOf(eventInfo.eventId);
                map.updateTrafficItemShowState(eventIdLong, eventInfo.subId, true);
                navPresenter.notifyTrafficDialogShow(eventIdLong, false);
                navPresenter.setAccidentDialogState(eventIdLong, false);
            }

            @Override
            public void onHideAll(String eventId) {
                MR2Log.d(TAG, logDetail + "onHideAll eventId:" + eventId);

                // Restores the icon with this icon's own subId and undoes the navigation mode,
                // padding, road-name and speed changes made in onShowNew. The host restores the
                // map last.
                if (drawMarker != null) {
                    drawMarker.clearTrafficReport();
                }
                long eventIdLong = Long.valueOf(eventId);
                map.updateTrafficItemShowState(eventIdLong, mapTrafficIcon.getSubId(), true);
                navPresenter.notifyTrafficDialogShow(eventIdLong, false);
                navPresenter.setAccidentDialogState(eventIdLong, false);
                navPresenter.setAutoSetNaviMode(true);// 关闭弹窗时，恢复导航模式
                if (navPresenter.isNavigating()) {
                    navPresenter.setPadding(2);
                }
                navPresenter.setCurRoadNameVisible(true);
                navPresenter.setCurrentSpeed(-1);
                if (navigationVoteViewListener != null) {
                    navigationVoteViewListener.hide();
                }
            }

            @Override
            public void onShowNew(String eventId, int height) {
                MR2Log.d(TAG, logDetail + "onShowNew eventId:" + eventId
                        + ", height:" + height);
                // Keeps a single report marker: any earlier one is cleared before drawing at the
                // icon position.
                if (drawMarker != null) {
                    drawMarker.clearTrafficReport();
                    drawMarker.showTrafficReport(mapTrafficIcon.getLatLng(), mapTrafficIcon.getType());
                }
                // A fixed 176.5 dp, converted to pixels, is passed to setCurrentSpeed while the
                // popup is open. onHideAll resets it to -1, and onLayoutHeightChanged may replace
                // it on the auto path.
                navPresenter.setCurrentSpeed(UtilsFunction.dp2px(context,176.5f));
                if (navigationVoteViewListener != null) {
                    navigationVoteViewListener.onShowNew2(mapTrafficIcon.getLatLng(), height);
                }
                // Auto navigation mode stays off until onHideAll. Padding mode 1 applies only
                // while navigating and pairs with the mode 2 restored on close.
                navPresenter.setAutoSetNaviMode(false);// 开启弹窗时屏蔽导航模式设置
                if (navPresenter.isNavigating()) {
                    navPresenter.setPadding(1);
                }
            }

            @Override
            public void onLayoutHeightChanged(String eventId, final int height) {
                MR2Log.d(TAG, logDetail + "onLayoutHeightChanged eventId:" + eventId + ", height:" + height);
                if (navigationVoteViewListener != null) {
                    navigationVoteViewListener.onLayoutHeightChanged3(mapTrafficIcon.getLatLng(), height);
                }
                // Only the auto path tracks popup height: the road name is hidden and height minus
                // 10 dp is passed on. For example, 500 px at density 2 gives 480.
                if (isOpenReportPopupWindowForTrack) {
                    if (navPresenter != null) {
                        navPresenter.setCurRoadNameVisible(false);
                        navPresenter.setCurrentSpeed(height - UtilsFunction.dp2px(context, 10));
                    }
                }
            }
        }, isSimulating, showNvSetting, showNvSetting, true, true, pageStatus, isOpenReportPopupWindowForTrack,
                extendData,
                ReportManagerV2.buildReportParams(navi_status,page_status,navi_uuid,mapTrafficIcon.getType(),eventId,"fullnavi",isEventDataExist?1:0, 0, imgSource, is_auto_show, navigation_type, orderId),navi_status);
        // true means the popup request was handed to ReportManagerV2.
        return true;
    }

    /**
     * Replaces the map's element click listener, and returns silently when the view or its map is
     * missing. Only bubble and traffic-icon clicks are handled; annotation, POI and extend-icon
     * clicks are ignored.
     */
    public static void bindMapElementClickListener(final MapView mapView, final MapDrawMarker drawMarker,
                                                   final Context context, final DidiMap map, final DiDiNavigationContract.INavigationPresenter navPresenter,
                                                   final int page_status, final int navi_status, final OuterUIReportVoteViewChangedListener navigationVoteViewListener,
                                                   final int navigation_type,
                                                   final boolean onFirstPage, final String orderId
    ) {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        mapView.getMap().setMapElementClickListener(new OnMapElementClickListener() {
            @Override
            public void onClickBubble(BaseClickBubbleParam clickBlockBubbleParam) {
                // Requires a non-null presenter, whose route label tags the bubble report.
                String navi_uuid = navPresenter.getRouteLabel();
                // Only ClickBlockBubbleParam bubbles are handled: the click is reported, then the
                // live-jam popup opens as a click, with detail state 1 and onFirstPage false.
                if (clickBlockBubbleParam instanceof ClickBlockBubbleParam) {
                    ReportManagerV2.reportFullNaviBubbleClick((ClickBlockBubbleParam)clickBlockBubbleParam, navi_uuid);
                    showLiveJamTrafficMarker("onClickBubble",context, mapView, map, navPresenter.getCurrentRouteId(),
                            navigationVoteViewListener, (ClickBlockBubbleParam)clickBlockBubbleParam, navPresenter, true, "fullnavi", navi_uuid, 1, false, navigation_type, orderId, page_status);
                }
            }

            @Override
            public void onTrafficIconClick(MapTrafficIcon mapTrafficIcon) {
                // Forwarded with action 0, ACTION_CLICK, so the popup opens immediately without a
                // fetch.
                handleTrafficIconData(mapTrafficIcon,
                        mapView,
                        drawMarker,
                        context,
                        navPresenter,
                        navigationVoteViewListener,
                        0,
                        page_status,
                        navi_status,
                        navigation_type,
                        onFirstPage,
                        orderId);
            }

            @Override
            public void onAnnoClick(MapAnnotation mapAnnotation) {
            }

            @Override
            public void onPoiIconClick(String poiid) {
            }

            @Override
            public void onExtendIconClick(MapExtendIcon mapExtendIcon) {
            }
        });
    }

    public static void showKeyReportDialog(Context context, boolean isCityNaviMode, String navi_uuid,
                                           boolean onFirstPage) {
        // Convenience overload with no callback and canChannel true.
        showKeyReportDialogWithCallback(context, isCityNaviMode, navi_uuid, onFirstPage, null, true);
    }

    public static void showKeyReportDialogWithCause(Context context, boolean isCityNaviMode, String navi_uuid,
                                           boolean onFirstPage, TrafficCauseInfo trafficCauseInfo) {

        // Adds a traffic cause, with no callback and canChannel true.
        showKeyReportDialogInternal(context, isCityNaviMode, navi_uuid,
                onFirstPage, null, true, trafficCauseInfo);
    }

    public static void showKeyReportDialogWithCallback(Context context, boolean isCityNaviMode, String navi_uuid,
                                           boolean onFirstPage, KeyReportDialogCallBack callBack, boolean canChannel) {
        showKeyReportDialogInternal(context, isCityNaviMode,
                navi_uuid, onFirstPage, callBack, canChannel, null);
    }

    public static void showKeyReportDialogInternal(Context context, boolean isCityNaviMode, String navi_uuid,
                                           boolean onFirstPage, KeyReportDialogCallBack callBack,
                                           boolean canChannel, TrafficCauseInfo trafficCauseInfo) {
        // Light mode is set on the report manager before the dialog is shown, and the context is
        // cast to Activity.
        ReportManagerV2.getInstance().setLightNavi(isCityNaviMode);

        ReportManagerV2.getInstance().showReportDialog((Activity) context, navi_uuid, onFirstPage,
                                                       callBack, canChannel, trafficCauseInfo);

        NavigationOmegaReport.reportMapSettingsClick();
        // Both branches send the same upload-begin event; only non-city mode also sends the
        // navigation page click 10_2.
        if(isCityNaviMode){
            CommonUtil.omegaMapReportUploadBeginCk(true,ReportManagerV2.getInstance().getPageId(),String.valueOf(ReportManagerV2.getInstance().getOrderStatus2()), isCityNaviMode,"1");
        }else{
            CommonUtil.omegaMapReportUploadBeginCk(true,ReportManagerV2.getInstance().getPageId(),String.valueOf(ReportManagerV2.getInstance().getOrderStatus2()), isCityNaviMode,"1");
            NavigationOmegaReport.reportNavigationPageClick("10_2");
        }
    }

    public static void startLiveViewGallery(Context context, LiveViewParams liveViewParams) {
        // Does nothing when either argument is null.
        if (context == null || liveViewParams == null) {
            return;
        }
        Intent intent = new Intent(context, LiveViewGalleryActivity.class);
        intent.putExtra("LiveViewParams", liveViewParams);
        // FLAG_ACTIVITY_NEW_TASK lets the gallery start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void registerOneKeyReportReceiver(Context context) {
        // Each call creates a new receiver and stores it in the static field, so
        // unregisterReceiver2 releases only the most recent one.
        oneKeyReportReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without an action are ignored; other actions match no case and fall
                // through the switch.
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
                String action = intent.getAction();
                switch (action) {
                    // 点击一键上报之后的回调
                    case "one_key_report_click_action":
                        // Type and coordinates are stored in static fields, each only when its
                        // part of the item is present, so a missing part keeps its earlier or
                        // default value. The item, possibly null, is then posted on the default
                        // EventBus.
                        ReportItem reportItem = (ReportItem) intent.
                                getSerializableExtra("one_key_report_item_data");
                        if (reportItem != null
                                && reportItem.showInfo != null) {
                            setReportType(reportItem.showInfo.report_type);
                        }
                        if (reportItem != null && reportItem.mapParameter != null) {
                            setLatitude(reportItem.mapParameter.latitude);
                            setLongitude(reportItem.mapParameter.longitude);
                        }

                        OneKeyReportClickAction oneKeyReportClickAction = new OneKeyReportClickAction();
                        oneKeyReportClickAction.reportItem = reportItem;
                        EventBus.getDefault().post(oneKeyReportClickAction);
                        break;
                    //接收一键上报成功之后的回调
                    case "one_key_report_notify_action":
                        ReportResult reportResult = (ReportResult) intent
                                .getSerializableExtra("one_key_report_notify_result");
                        // On a successful report (errno 0), the stored type is parsed and the
                        // event is reported at the current location, or at the click-time
                        // coordinates when no location is available. A missing result or non-zero
                        // errno does nothing.
                        if (reportResult != null && reportResult.errno == 0) {
                            //如果获取到定位信息则获取当前位置进行上报，否则使用点击时选择的上报位置进行上报
                            LatLng latLng = NavigationGlobal.getCurrentLocation();
                            if (latLng != null) {
                                TrafficEventManager.getInstance().
                                        reportTrafficEvent(Integer.valueOf(getReportType()),
                                                reportResult.report_id,
                                                latLng);
                            } else {
                                TrafficEventManager.getInstance().
                                        reportTrafficEvent(Integer.valueOf(getReportType()),
                                                reportResult.report_id,
                                                new LatLng(Double.valueOf(getLatitude()), Double.valueOf(getLongitude())));
                            }
                        }
                        break;
                }
            }
        };
        // Registered only with the local broadcast manager, so only in-process broadcasts with
        // these two actions arrive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("one_key_report_click_action");
        intentFilter.addAction("one_key_report_notify_action");
        LocalBroadcastManager.getInstance(context).registerReceiver(oneKeyReportReceiver,
                intentFilter);
    }

    public static boolean shouldOpenLivejamReportWindow(String detail, DiDiNavigationContract.INavigationPresenter navPresenter, boolean auto) {
        // Stricter than shouldOpenReportPopupWindow because it also requires navigating. The auto
        // flag makes recalculation block the window, and showLiveJamTrafficMarker passes
        // onFirstPage as that flag. Navigating and recalculating with auto false gives true; with
        // auto true it gives false.
        boolean checkPopUp = navPresenter != null
                && !navPresenter.isFollowingCar()
                && !navPresenter.isArrived()
                && !(auto && navPresenter.isRecalculating())
                && navPresenter.isNavigating();
        if (checkPopUp) {
            MR2Log.b(TAG, detail + ", shouldOpenLivejamReportWindow, true");
        } else if (navPresenter == null) {
            MR2Log.b(TAG, detail + ", shouldOpenLivejamReportWindow, false, navPresenter == null");
        } else {
            MR2Log.b(TAG, detail + ", shouldOpenLivejamReportWindow, false,dyn:" + navPresenter.isFollowingCar() + ",ib" + navPresenter.isArrived() + ",iv:" + navPresenter.isRecalculating()
                    + ",infull:" + navPresenter.isNavigating() + ", isAuto:" + auto);
        }
        return checkPopUp;
    }

    public static boolean shouldOpenReportPopupWindow(DiDiNavigationContract.INavigationPresenter navPresenter) {
        // 精简导航时直接返回true
        boolean checkPopUp = navPresenter != null && !navPresenter.isNavigating();
        if (checkPopUp) {
            MR2Log.b(TAG, "shouldOpenReportPopupWindow, true for light nav");
            return true;
        }
        checkPopUp = navPresenter != null
                && !navPresenter.isFollowingCar()
                && !navPresenter.isArrived()
                && !navPresenter.isRecalculating();
        if (checkPopUp) {
            MR2Log.d(TAG, "shouldOpenReportPopupWindow, true");
            return true;
        } else if (navPresenter == null) {
            MR2Log.b(TAG, "shouldOpenReportPopupWindow, false, navPresenter == null");
            return false;
        } else {
            MR2Log.b(TAG, "shouldOpenReportPopupWindow, false"
                    + ",dyn:" + navPresenter.isFollowingCar()
                    + ",ib" + navPresenter.isArrived()
                    + ",iv:" + navPresenter.isRecalculating());
            return false;
        }
    }

    public static void showLiveJamTrafficMarker(String detail, Context context,
                                                final MapView mapView,
                                                final DidiMap map,
                                                String rid,
                                                final OuterUIReportVoteViewChangedListener navigationVoteViewListener,
                                                final ClickBlockBubbleParam param,
                                                final DiDiNavigationContract.INavigationPresenter navPresenter,
                                                boolean isClickOrAuto,
                                                String navi_uuid,
                                                String uuid,
                                                int detailState, boolean onFirstPage,
                                                int navigation_type,
                                                String orderId,
                                                int pageStatus) {
        // Opens the vote popup for a congestion bubble with prebuilt detail, so no fetch is
        // needed. It returns early for a null param, for a presenter whose checks fail, or when
        // the open popup already shows the same eventId. Without a presenter the checks are
        // skipped and defaults apply.
        detail += ", Param:" + param + ", isAutoClose:" + isClickOrAuto + ",";
        if (param == null) {
            MR2Log.d(TAG, detail + ", return");
            return;
        }
        MR2Log.d(TAG, detail);
        if (navPresenter != null && !shouldOpenLivejamReportWindow("showLiveJamTrafficMarker", navPresenter, onFirstPage)) {
            return;
        }

        IBottomPopupWindowDialog.EventInfo eventInfo = ReportManagerV2.getInstance().getEventVoteBottomViewEventInfo();
        // Only eventId is compared here, not subId as in handleTrafficIconData.
        if (eventInfo != null && eventInfo.eventId.equals(String.valueOf(param.eventId))) {
            MR2Log.d(TAG, detail + ", return, existTheSame");
            return;
        }

        long eventId = param.eventId;
        boolean isSimulating = false;
        boolean onRoute = false;
        boolean showNvSetting = false;
        // Settings entries show only when pageStatus is 1.
        onRoute = pageStatus == 1;
        showNvSetting = onRoute;

        // Report status is 2 without a presenter and 3 with one. A presenter also supplies the
        // simulation flag and has its dialog state set before the popup shows.
        int navi_status = 2;

        if (navPresenter != null) {
            navPresenter.setTrafficDialogState(eventId, true);
            isSimulating = navPresenter.isSimulating();
            navi_status = 3;
        }

        IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
        // showType 4 with both detail objects lets the popup render the bubble's content and vote
        // counts directly.
        extendData.showType = 4;
        //  直接填充contentMainView需要的数据
        extendData.eventDetail = buildEventDetail(param);

        //  投票需要的数据
        extendData.eventVoteDetail = buildEventVoteDetail(param);

        extendData.updateSpeedListener = new IBottomPopupWindowDialog.OnUpdateSpeedListener() {
            @Override
            public int onSpeedChange() {
                if (navPresenter instanceof DiDiNavigationV2) {
                    CachedNavigationData cachedNavigationData = ((DiDiNavigationV2) navPresenter).getCachedNavigationData();
                    if (cachedNavigationData != null && cachedNavigationData.getSpeedInfo() != null) {
                        return cachedNavigationData.getSpeedInfo().getGpsSpeed();
                    }
                }
                return -1;
            }
        };

        // Block image URLs are joined into one source string, and a non-empty result counts as
        // existing event data.
        String liveJamImgSource = ReportManagerV2.joinUrls(param.blockImgUrl);
        boolean existEventData = !TextUtils.isEmpty(liveJamImgSource);
        // Fixed bubble arguments: type 6, subId 0 and an empty image URL. isClickOrAuto fills two
        // flags, and onFirstPage fills the track flag; createEventVoteListener also receives
        // onFirstPage as its resize gate.
        ReportManagerV2.getInstance().reportPopupShow((Activity) context, mapView, false,
                1, 6, eventId, 0, "",rid,
                createEventVoteListener(map, param.latLng, navPresenter, navigationVoteViewListener, uuid, navi_uuid, onFirstPage, context),
                isSimulating, showNvSetting, showNvSetting, isClickOrAuto, isClickOrAuto, 4, onFirstPage, extendData,
                ReportManagerV2.buildReportParams(pageStatus, navi_status, uuid, 3,
                        eventId, navi_uuid, existEventData?1:0, 0, liveJamImgSource, detailState, navigation_type, orderId) ,
                pageStatus);

    }
}
