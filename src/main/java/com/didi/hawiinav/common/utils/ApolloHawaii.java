package com.didi.hawiinav.common.utils;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.didi.hawaii.apiinject.annotations.ClassReport;
import com.didi.hawaii.apiinject.annotations.HWApollo;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.light.model.TrafficLightBaseTimeModel;
import com.didi.hawiinav.light.res.TrafficLightResValue;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.fenrano.apollo.ApolloDelegate;

import java.util.HashMap;

@ClassReport
public final class ApolloHawaii {

    /**
     * Each string constant here is the key handed to Apollo.o or apolloDelegate, so editing a
     * value changes which toggle every reader of that constant looks up. A few methods further
     * down repeat some of these keys as literals, and those would not follow such an edit.
     */
    @HWApollo(desc = "是否重试开关")
    public static final String retryDisabledToggle = "map_navi_request_retry_disabled";

    @HWApollo(desc = "控制司机端动态避堵策略，1为自动换新路线，2为不换新路线，0为不显示动态避堵")
    public static final String dynamicFlagToggle = "hw_navi_dynamic_flag";

    @HWApollo(desc ="小区内部路的偏航策略")
    public static final String yawResidentialToggle = "gray_map_navi_yaw_residential";

    @HWApollo(desc ="控制司机端动态避堵策略，1为删掉备选路线")
    public static final String dynamicRouteParamsToggle = "gray_map_navi_dynamicroute_params";

    public static final String routeParseSwitchToggle = "hawaii_route_parse_switch";

    @HWApollo(desc ="主辅路偏航策略")
    public static final String mainSideYawConfigToggle = "hw_navi_main_side_yaw_config";

    @HWApollo(desc ="导航逆行偏航提示的开关")
    public static final String yawRetrogradeToggle = "map_navi_yaw_retrograde";

    @HWApollo(desc ="GPS信号强弱的提示开关")
    public static final String gpsTipsToggle = "gray_map_navi_gps_tips";

    @HWApollo(desc ="风险道路开关")
    public static final String riskRouteToggle = "gray_hawaii_map_risk_route";

    @HWApollo(desc ="自车点呼吸效果开关")
    public static final String overspeedToggle = "gray_map_navi_overspeed";

    @HWApollo(desc ="到达后的违停闪烁")
    public static final String noParkingToggle = "map_wyc_noparking_qd1";

    @HWApollo(desc ="GPS延时上报apollo，控制是否上报及上报间隔")
    public static final String gpsDelayIntervalToggle = "hawaii_android_gps_delay_interval";

    @HWApollo(desc ="VDR隧道内惯导推算")
    public static final String inertialStrategyToggle = "vdrsdk_strategy_inertial";

    @HWApollo(desc ="hawaii导航SDK相关配置")
    public static final String naviConfigToggle = "hw_android_navi_config";

    @HWApollo(desc ="矢量图功能放量")
    public static final String vectorPicToggle = "ab_map_navi_pic_shiliang";

    @HWApollo(desc ="众验开关")
    public static final String zhongyanSwitchToggle = "hawaii_zhongyan_switch";

    @HWApollo(desc ="控制自驾导航主辅路偏航功能是否生效")
    public static final String selfDriveMainSideYawToggle = "gray_map_navi_mainsideyaw_selfdrive";

    @HWApollo(desc ="轻导航显示多路线")
    public static final String lightChooseRouteToggle = "map_navi_hmi_light_choose_route";

    @HWApollo(desc ="出隧道动效开关")
    public static final String viewOutJumpToggle = "vdr_view_out_jump";

    @HWApollo(desc ="自驾新URL放量")
    public static final String selfDrivingUrlToggle = "hawaii_navi_selfdriving_didiroute_url";

    @HWApollo(desc ="play tts 开关")
    public static final String playTtsToggle = "hawaii_android_navi_play_tts";

    @HWApollo(desc ="是否请求鱼骨数据")
    public static final String fishboneToggle = "hawaii_android_navi_mm_for_fishbone";

    @HWApollo(desc ="sctx红绿灯新match")
    public static final String newMatchRouteToggle = "map_navi_new_match_route";

    @HWApollo(desc ="多路线功能开关")
    public static final String multiRouteToggle = "hawaii_android_navi_multi_route";

    @HWApollo(desc ="动态换路开关")
    public static final String dynamicRouteToggle = "hawaii_android_navi_dynamic_route";

    @HWApollo
    public static final String mjoBindVpToggle = "hawaii_navi_mjo_bindvp";

    @HWApollo(desc ="上报导航语音相关埋点的流量控制")
    public static final String voiceUploadToggle = "didi_nav_voice_upload";

    @HWApollo(desc ="最佳视野采用15作为最小比例尺")
    public static final String bestViewMinScaleToggle = "map_navi_bestview_15_as_min_scale";

    @HWApollo(desc ="尾号限行透出功能开关，默认关，放量开")
    public static final String routeSearchRestrictToggle = "hawaii_navi_routesearch_restrict";

    @HWApollo(desc ="导航最佳view，放大图时，是否计算最大比例尺")
    public static final String bestViewBigModeToggle = "hawaii_map_bestview_bigmode_calculate_max_scale";

    @HWApollo(desc ="用来控制是否记录ProtoBuf二进制日志的")
    public static final String writePbLogToggle = "hawaii_android_write_pb_log";


    @HWApollo(desc ="是否展示事故气泡开关")
    public static final String accidentBubbleToggle = "hawaii_accident_bubble_show";

    public static final String writeTrafficPbLogToggle = "hawaii_android_write_traffic_pb_log";

    @HWApollo(desc ="是否使用甜美女生播报")
    public static final String sweetVoiceToggle = "gray_map_navi_guide_sweet";

    @HWApollo(desc ="路况事件（包括路况上报和路况事件刷新的总开关）")
    public static final String trafficEventToggle = "hawaii_android_traffic_event";



    @HWApollo(desc ="送驾首次偏航是否播报和乘客确认路线")
    public static final String firstYawVoiceToggle = "gray_map_navi_yaw_firstvoice";

    @HWApollo(desc ="偏航请求时间过滤阈值")
    public static final String requestTimeFilterToggle = "hawaii_is_doing_way_request_timefilter";

    @HWApollo(desc ="惯导功能的各项参数配置")
    public static final String simulatedNaviToggle = "hawaii_simulated_navi_config";

    @HWApollo(desc ="导航数据包策略")
    public static final String ngPackStrategyToggle = "hawaii_ng_pack_strategy";

    public static final String trackErasePassengerToggle = "hawaii_track_erase_line_passenger";

    @HWApollo(desc ="使用引擎计算的最大的actionLength")
    public static final String maxTurnArrowLengthToggle = "hawaii_use_max_turnarrow_length";

    @HWApollo(desc ="司乘同显小车方向闪动问题修复")
    public static final String sctxCarFixToggle = "hawaii_sctx_car_fix";

    @HWApollo(desc ="蓝色路名气泡，距离显示阈值")
    public static final String blueBubbleIntervalToggle = "hawaii_blue_bubble_show_distance_interval";

    @HWApollo(desc ="导航引擎中MM算法使用的参数配置")
    public static final String mmConfigToggle = "hw_navi_mm_config";

    @HWApollo(desc ="电子眼是否使用缓存机制，提升性能")
    public static final String cacheForCameraToggle = "hawaii_android_use_cache_for_camera";

    @HWApollo(desc ="是否使用带统计信息的内存分配函数")
    public static final String statisticMallocToggle = "hawaii_use_statistic_malloc";

    @HWApollo(desc ="主路线是否参与碰撞")
    public static final String collisionMainRouteToggle = "hawaii_collision_main_route";

    @HWApollo(desc ="弱网偏航超时给出相应的回调")
    public static final String offRouteTimeOutToggle = "hawaii_sdk_off_route_time_out";

    @HWApollo(desc ="控制是否开启loadLibrary埋点")
    public static final String trackLoadLibToggle = "hawaii_android_track_load_lib";

    @HWApollo(desc ="导航重构放量")
    public static final String naviSdkV3Toggle = "hawaii_navi_sdk_v3";

    @HWApollo(desc ="控制路况刷新是否走push通道")
    public static final String trafficPushToggle = "hawaii_android_nav_traffic_push";

    @HWApollo(desc ="导航路线请求状态回调")
    public static final String routeStateCallbackToggle = "hawaii_request_route_state_callback";

    @HWApollo(desc ="控制路况icon由sdk层绘制")
    public static final String trafficIconSdkToggle = "hawii_traffic_icon_sdk";

    @HWApollo(desc ="定位状态")
    public static final String vdrStatusToggle = "gray_map_navi_vdr_status";

    @HWApollo(desc ="控制路况刷新是否走短链ttl")
    public static final String dolphinShortTtlToggle = "hawii_dolphin_short_ttl";

    @HWApollo(desc ="简洁播报配置")
    public static final String briefVoicePkgToggle = "gray_map_navi_brief_voice_pkg_cfg";

    @HWApollo(desc ="sctx新实现动画")
    public static final String carUpdateControlToggle = "passgner_car_update_control";

    @HWApollo(desc ="行程中多路线apollo")
    public static final String orderMultiRouteToggle = "hawaii_order_multi_route_switch";

    @HWApollo(desc ="circle虚线")
    public static final String circleDottedLineToggle = "hawaiisdk_circle_dottedline_toggle";

    @HWApollo(desc ="订单导航新矢量图")
    public static final String enlargeImgEngineToggle = "gray_map_navidriving_enlargeimg_renderingengine";

    @HWApollo(desc ="控制导航是否使用flp功能，见Flp.java")
    public static final String useFlpToggle = "gray_navi_android_nav_sdk_useflp";

    @HWApollo(desc ="红绿灯资源")
    public static final String trafficLightPictureToggle = "map_traffic_light_picture";

    @HWApollo(desc ="红绿灯计算基准时间的网络精度要求")
    public static final String trafficLightBaseTimeToggle = "map_traffic_light_basetime";

    // 以下缓存值按声明顺序初始化，apolloDelegate 须先于用到它的字段
    public static final int dynamicFlag = loadDynamicFlag();
    /**
     * Like dynamicFlag above, this value is computed once while the class initializes.
     * getExclusiveParam returns that stored copy, so a later toggle change shows only through
     * another call to loadExclusiveParam.
     */
    public static final String exclusiveParam = loadExclusiveParam();
    public static final boolean routeSearchRestrict = loadRouteSearchRestrict();
    public static final boolean sweetVoiceEnabled = loadSweetVoice();
    public static final boolean trafficIconSdkEnabled = loadTrafficIconSdk();
    public static final boolean enlargeImgCrossServer = loadIsEnlargeImgCrossServer();
    /**
     * gpsTipsEnable must stay declared before gpsToastContent and gpsVoiceContent. Their loaders
     * compare it to 1, and a static int not yet initialized reads as 0, which would make both
     * strings null.
     */
    public static final int gpsTipsEnable = loadGpsTipsEnable();
    public static final String gpsToastContent = loadGpsToast();
    public static final String gpsVoiceContent = loadGpsVoice();
    /**
     * The fields without final here, such as zhongyanEnabled, noParkBubbleOpen and
     * overspeedSwitch, hold the value read at class load. Any code can reassign them, so a getter
     * such as getOverspeedSwitch returns whatever was stored last.
     */
    public static boolean zhongyanEnabled = loadZhongyanSwitchEnable();
    public static boolean noParkBubbleOpen = loadOpenApollo();
    public static boolean overspeedSwitch = loadOverspeedSwitch();
    public static final long gpsDelayInterval = loadGpsDelayInterval();
    public static boolean selfDriveYawEnabled = loadSelfDriveYaw();
    /**
     * isRouteParseAllowed, loadRouteStateCallback and the needMissionEnabled initializer go
     * through apolloDelegate, so those three fields must stay below this line. Every loader above
     * it calls Apollo.o and does not touch apolloDelegate.
     */
    public static final ApolloDelegate apolloDelegate = new ApolloDelegate();
    public static boolean mjoBindVpEnabled = loadMjoBindVpEnabled();
    /**
     * isFirstYawVoiceEnabled is also an ordinary public query, so calling it later reads the
     * toggle again, while this field keeps the value from class initialization.
     */
    public static boolean firstYawVoiceEnabled = isFirstYawVoiceEnabled();
    public static final boolean collisionMainRoute = loadCollisionMainRoute();
    public static boolean orderMultiRouteEnabled = loadOrderMultiRouteEnabled();
    public static boolean noParkingEnabled = loadNoParkingEnabled();
    public static final boolean sctxNewAnimation = loadSctxNewAnimation();
    public static boolean vectorPicEnabled = loadVectorPicEnable();
    public static boolean routeParseAllowed = isRouteParseAllowed();
    /**
     * The holder stored here is shared and its fields are public and mutable, so every caller of
     * getBlueBubbleInterval sees a change that another caller makes to it.
     */
    public static BlueBubbleDistanceInterval blueBubbleInterval = loadBlueBubbleInterval();
    public static boolean routeStateCallbackEnabled = loadRouteStateCallback();
    /** Whether a traffic request of a bizType 1000 order asks for the route's missions; the key is chosen here. */
    public static boolean needMissionEnabled = apolloDelegate.getToggle("hawaii_traffic_need_mission").a();

    /**
     * 避堵策略
     */
    public static int loadDynamicFlag() {
        IToggle tg = Apollo.o(dynamicFlagToggle);
        // The value 1 is both the result when a() is false and the second argument given to c().b
        // for "flag". For example, a() false gives 1; a() true gives whatever c().b("flag", 1)
        // returns.
        return tg.a() ? tg.c().b("flag", 1) : 1;
    }

    public static int getDynamicFlag() {
        return dynamicFlag;
    }

    /**
     * 请求重试是否关闭
     */
    public static boolean isRetryDisabled() {
        // This is not cached in a field, so its result is not frozen at class initialization the
        // way the load* results are.
        IToggle toggle = Apollo.o(retryDisabledToggle);
        return toggle.a();
    }

    public static boolean loadRouteSearchRestrict() {
        // The result is stored once in routeSearchRestrict, and getRouteSearchRestrict returns
        // that stored value.
        IToggle toggle = Apollo.o(routeSearchRestrictToggle);
        return toggle.a();
    }

    public static boolean getRouteSearchRestrict() {
        return routeSearchRestrict;
    }

    public static String loadExclusiveParam() {
        IToggle toggle = Apollo.o(dynamicRouteParamsToggle);
        // Returns the string "1" when a() is false. Otherwise it returns the "exclusive" value
        // read through c().b, with "1" as the second argument.
        return toggle.a() ? toggle.c().b("exclusive", "1") : "1";
    }

    public static String getExclusiveParam() {
        return exclusiveParam;
    }

    public static boolean isSessionRepairEnabled() {
        // Goes through apolloDelegate rather than Apollo.o, and its key is a literal with no
        // matching constant above.
        return apolloDelegate.getToggle("map_navi_session_repair").a();
    }

    /** Whether self-driving routes are asked of the hot-map route URL; the key is chosen here. */
    public static boolean isHotMapUrlEnabled() {
        return apolloDelegate.getToggle("map_navi_hotmap_route_url").a();
    }

    /** Whether the engine reports the guidance it shows (camera, enlarged crossing, lanes); the key is chosen here. */
    public static boolean isGuideEventReportEnabled() {
        return apolloDelegate.getToggle("map_navi_guide_event_report").a();
    }

    /** Whether live navigation and map objects are counted (HwAliveObjObserver); the key is chosen here. */
    public static boolean aliveObjObserverEnable() {
        return apolloDelegate.getToggle("hawaii_alive_obj_observer").a();
    }

    /** Every how many live objects of a kind a report goes out (10 unless the toggle says otherwise). */
    public static int maxAliveObjCount() {
        IToggle toggle = apolloDelegate.getToggle("hawaii_alive_obj_observer");
        // Shares its key with aliveObjObserverEnable and reads the "max_count" parameter of that
        // same toggle.
        return toggle.a() ? toggle.c().b("max_count", 10) : 10;
    }

    /** The special-route length range (meters, 0 while the toggle is off); key and param names are chosen here. */
    public static int getMaxSpecialRouteLength() {
        IToggle toggle = apolloDelegate.getToggle("map_navi_special_route_length");
        return toggle.a() ? toggle.c().b("max", 0) : 0;
    }

    public static int getMinSpecialRouteLength() {
        IToggle toggle = apolloDelegate.getToggle("map_navi_special_route_length");
        // Reads "min" from the same toggle that getMaxSpecialRouteLength uses for "max". With a()
        // false, both bounds are 0 together.
        return toggle.a() ? toggle.c().b("min", 0) : 0;
    }

    /**
     * 小区内部路的偏航策略
     */
    public static boolean isYawResidentialEnabled() {
        IToggle toggle = apolloDelegate.getCachedToggle(yawResidentialToggle);
        // Only an "is_enable" value of exactly 1 counts; 0, 2 or any other number gives false.
        int flag = toggle.a() ? toggle.c().b("is_enable", 0) : 0;
        return flag == 1;
    }

    /**
     * 小区内部路偏航策略的次数配置
     */
    public static int yawResidentialTimes() {
        IToggle toggle = apolloDelegate.getCachedToggle(yawResidentialToggle);
        // Reads the same getCachedToggle result as isYawResidentialEnabled. The count is 3 when
        // a() is false, and it does not depend on whether is_enable is 1.
        return toggle.a() ? toggle.c().b("times", 3) : 3;
    }

    /**
     * sctx红绿灯新match
     */
    public static boolean isNewMatchRouteEnabled() {
        IToggle toggle = Apollo.o(newMatchRouteToggle);
        return toggle.a();
    }

    /**
     * 主辅路偏航策略
     */
    public static int mainSideYawConfidence1() {
        IToggle toggle = Apollo.o(mainSideYawConfigToggle);
        // The fallbacks are 90 here and 75 in mainSideYawConfidence2. The two methods read
        // separate parameters of one toggle, and nothing here checks how the two values compare.
        return toggle.a() ? toggle.c().b("confidence1", 90) : 90;
    }

    public static int mainSideYawConfidence2() {
        IToggle toggle = Apollo.o(mainSideYawConfigToggle);
        return toggle.a() ? toggle.c().b("confidence2", 75) : 75;
    }

    /**
     *  控制自驾导航主辅路偏航功能是否生效
     */
    public static boolean loadSelfDriveYaw() {
        IToggle toggle = Apollo.o(selfDriveMainSideYawToggle);
        // Like the residential check, this requires is_enable == 1 exactly. The result is stored
        // once in selfDriveYawEnabled at class load.
        int flag = toggle.a() ? toggle.c().b("is_enable", 0) : 0;
        return flag == 1;
    }

    public static boolean isSelfDriveYawEnabled() {
        return selfDriveYawEnabled;
    }

    /**
     * 导航逆行偏航提示的开关
     */
    public static boolean isYawRetrogradeTips() {
        IToggle toggle = Apollo.o(yawRetrogradeToggle);
        // tips_enable must be exactly 1. The toggle is read on every call.
        int flag = toggle.a() ? toggle.c().b("tips_enable", 0) : 0;
        return flag == 1;
    }

    /**
     * GPS信号强弱的提示开关
     */
    public static int loadGpsTipsEnable() {
        IToggle t = Apollo.o(gpsTipsToggle);
        // Returns the raw number rather than a boolean. The toast and voice loaders and
        // gpsTipsInterval treat only 1 as on, so a value such as 2 acts like 0 for them.
        return t.a() ? t.c().b("tips_enable", 0) : 0;
    }


    /**
     *  GPS信号强弱的提示文案
     */
    public static String loadGpsToast() {
        IToggle t = Apollo.o(gpsTipsToggle);
        // Compares against the stored gpsTipsEnable field, not the current toggle, so this loader
        // must run after that field is set.
        if (!t.a() || gpsTipsEnable != 1) return null;
        String content = t.c().b("toast_content", "手机GPS信号弱，请谨慎驾驶");
        // "0" works as an off value for the text: a configured "0" or a null result both give
        // null. For example, toast_content "0" yields null, so callers of getGpsToastContent must
        // handle null.
        return content == null || content.equals("0") ? null : content;
    }

    public static String getGpsToastContent() {
        return gpsToastContent;
    }

    /**
     * GPS信号强弱的提示间隔
     */
    public static int gpsTipsInterval() {
        IToggle t = Apollo.o(gpsTipsToggle);
        // Falls back to 20 unless a() is true and the stored gpsTipsEnable is 1. For example, a()
        // true with tips_enable 0 still gives 20.
        return t.a() && gpsTipsEnable == 1 ? t.c().b("time_interval", 20) : 20;
    }

    /**
     *  GPS信号强弱的提示语音
     */
    public static String loadGpsVoice() {
        IToggle t = Apollo.o(gpsTipsToggle);
        if (!t.a() || gpsTipsEnable != 1) return null;
        String content = t.c().b("voice_content", "手机GPS信号弱，位置更新可能延迟，请谨慎驾驶");
        // Follows the same rules as the toast text: null when tips are off, when gpsTipsEnable is
        // not 1, or when the value is null or "0".
        return content == null || content.equals("0") ? null : content;
    }

    public static String getGpsVoiceContent() {
        return gpsVoiceContent;
    }

    /**
     * 风险道路开关
     */
    public static boolean isRiskRouteEnabled() {
        IToggle t = apolloDelegate.getToggle(riskRouteToggle);
        // A null toggle from the delegate yields false instead of calling a() on null.
        if (t == null) return false;
        return t.a();
    }

    /**
     * 自车点呼吸效果开关
     */
    public static boolean loadOverspeedSwitch() {
        IToggle t = Apollo.o(overspeedToggle);
        return t.a();
    }

    public static boolean getOverspeedSwitch() {
        return overspeedSwitch;
    }

    /**
     * 订单导航新矢量图
     */
    public static boolean isEnlargeImgEngineEnabled() {
        return Apollo.o(enlargeImgEngineToggle).a();
    }

    public static boolean loadIsEnlargeImgCrossServer() {
        // The key is a literal with no constant. The result is read once into
        // enlargeImgCrossServer while the class loads.
        return Apollo.o("gray_map_navi_enlargeimg_crossserver").a();
    }

    /**
     * 到达后的违停闪烁
     */
    public static boolean loadNoParkingEnabled() {
        // Read once into noParkingEnabled, which getNoParkingEnabled returns.
        return Apollo.o(noParkingToggle).a();
    }

    public static boolean getNoParkingEnabled() {
        return noParkingEnabled;
    }

    /**
     * GPS延时上报apollo，控制是否上报及上报间隔
     */
    public static long loadGpsDelayInterval() {
        IToggle t = Apollo.o(gpsDelayIntervalToggle);
        // The fallback 3000 is used when a() is false and is also passed to c().b. The result is
        // widened to long and stored once in gpsDelayInterval.
        return t.a() ? t.c().b("interval", 3000) : 3000;
    }

    public static long getGpsDelayInterval() {
        return gpsDelayInterval;
    }

    /**
     * VDR隧道内惯导推算
     */
    public static HashMap<String, String> loadInertialStrategy() {
        // "0" is the starting value for "enabled", so the returned map carries that key in both
        // branches.
        String apolloEnable = "0";

        HashMap<String,String> map = new HashMap<>();
        IToggle t = Apollo.o(inertialStrategyToggle);
        // When a() is false, the map ends up holding only "enabled". When a() is true, it holds
        // six entries, each read through c().b with its listed fallback string: 50, 70, 3, 40 and
        // 65 for the five limits, and "0" for enabled.
        if (t.a()) {
            apolloEnable = t.c().b("enabled", "0");
            String apolloAccLimitForQuit = t.c().b("acclimit_for_quit", "50");
            String apolloAndroidAccLimit = t.c().b("android_acc_limit", "70");
            String apolloCntForQuit = t.c().b("cnt_for_quit", "3");
            String apolloMinSpeed = t.c().b("min_speed", "40");
            String apolloIOSAccLimit = t.c().b("ios_acc_limit", "65");

            map.put("acclimit_for_quit", apolloAccLimitForQuit);
            map.put("android_acc_limit", apolloAndroidAccLimit);
            map.put("cnt_for_quit", apolloCntForQuit);
            map.put("min_speed", apolloMinSpeed);
            map.put("ios_acc_limit", apolloIOSAccLimit);
        }
        // This put is placed after the branch so "enabled" is present whichever branch ran. A new
        // HashMap is built on each call, so a caller changing it affects no other caller.
        map.put("enabled", apolloEnable);
        return map;
    }

    /**
     * 是否请求鱼骨数据
     */
    public static int loadFishboneFlag() {
        IToggle t = Apollo.o(fishboneToggle);
        if (t.a()) {
            // Returns the numeric "fishbone" parameter, or 0 when a() is false. isFishboneEnabled
            // reads the same key but returns only a().
            return t.c().b("fishbone", 0);
        }
        return 0;
    }

    /**
     * 惯导功能的各项参数配置
     */
    public static int simulatedAccLimit(int inenterlimit) {
        int androidaccLimit = inenterlimit;
        IToggle t = Apollo.o(simulatedNaviToggle);
        if (t.a()) {
            // The caller's value is both the result when a() is false and the second argument to
            // c().b. For example, simulatedAccLimit(70) with a() false returns 70.
            androidaccLimit = t.c().b("android_acc_limit", inenterlimit);
        }
        return androidaccLimit;
    }

    /**
     * 导航引擎中MM算法使用的参数配置
     */
    public static int getMmDiaVersion() {
        IToggle t = Apollo.o(mmConfigToggle);
        // The fallback is 0 when a() is false.
        return t.a() ? t.c().b("dia_version",0) : 0;
    }

    /**
     * 自驾新URL放量
     */
    public static boolean isSelfDrivingUrlEnabled() {
        // Uses getCachedToggle, as the residential-yaw, route-parse, light-multi-route and FLP
        // checks also do; the other delegate calls use getToggle.
        return apolloDelegate.getCachedToggle(selfDrivingUrlToggle).a();
    }

    public static boolean isRouteParseAllowed() {

        boolean isAllow = apolloDelegate.getCachedToggle(routeParseSwitchToggle).a();
        // Writes a log line under the tag "changeRouteParseGc" on every call, including the call
        // made while routeParseAllowed is initialized.
        HWLog.j("changeRouteParseGc", "isAllow ="+isAllow);
        return isAllow;
    }

    public static boolean isPlayTtsEnabled() {
        return Apollo.o(playTtsToggle).a();
    }

    /**
     * 最佳视野采用15作为最小比例尺
     */
    public static boolean isBestView15MinScale() {
        return apolloDelegate.getToggle(bestViewMinScaleToggle).a();
    }

    /**
     * 众验开关
     */
    public static boolean loadZhongyanSwitchEnable() {
        IToggle t = Apollo.o(zhongyanSwitchToggle);
        return t.a();
    }

    /**
     * 多路线功能配置
     */
    public static int multiRouteChooseOldLimit() {
        IToggle toggle = Apollo.o(multiRouteToggle);
        // The fallback 2 is returned when a() is false and is also passed to c().b.
        // multiRouteChooseOldLimit and isMultiRouteEnabled read the same key.
        return toggle.a() ? toggle.c().b("chooseOldLimit", 2) : 2;
    }

    /** Whether a full-route view with nothing to frame falls back to the mode's camera (key chosen here). */
    public static boolean isFullScreenOptimize() {
        return Apollo.o("hawaii_full_screen_optimize").a();
    }

    /** Whether the car's breathing ring shows with the space-time safety display (key chosen here). */
    public static boolean isStsBreathEnabled() {
        return Apollo.o("hawaii_sts_breath").a();
    }

    /** The route bubbles' style group: 1 for the "_b" bubbles, 0 for the "_a" ones (key chosen here). */
    public static int getRouteABTest() {
        return Apollo.o("hawaii_route_bubble_ab_test").a() ? 1 : 0;
    }

    public static boolean loadMjoBindVpEnabled() {
        // Read once into mjoBindVpEnabled at class load.
        return Apollo.o(mjoBindVpToggle).a();
    }

    /**
     * 主路线是否参与碰撞
     */
    public static boolean loadCollisionMainRoute() {
        return Apollo.o(collisionMainRouteToggle).a();
    }

    public static boolean isMultiRouteEnabled() {
        return Apollo.o(multiRouteToggle).a();
    }


    public static boolean isLightMultiRouteShown() {
        IToggle toggle = apolloDelegate.getCachedToggle(lightChooseRouteToggle);
        // A null toggle counts as off, and showMultiRoute must equal 1 exactly.
        int flag = (toggle != null && toggle.a()) ?  toggle.c().b("showMultiRoute", 0) : 0;
        return flag == 1;
    }

    public static boolean isFishboneEnabled() {
        return Apollo.o(fishboneToggle).a();
    }

    /**
     * 出隧道动效开关
     */
    public static Pair<Boolean, Integer> viewOutJumpPair() {
        IToggle toggle = Apollo.o(viewOutJumpToggle);
        // 100 is the distance in both branches' fallbacks. The first element tells whether a() was
        // true, and the second is a distance; for example, a() false gives (false, 100).
        if (toggle.a()) {
            IExperiment e = toggle.c();
            return new Pair<>(true, e.b("distance", 100));
        }
        return new Pair<>(false, 100);
    }

    /**
     * 动态换路
     */
    public static boolean isDynamicRouteEnabled() {
        return Apollo.o(dynamicRouteToggle).a();
    }


    public static boolean isVoiceUploadEnabled() { return Apollo.o(voiceUploadToggle).a(); }

    /**
     * 蓝色路名气泡，距离显示阈值
     */
    public static BlueBubbleDistanceInterval loadBlueBubbleInterval() {
        // A new holder starts with enabled false and distanceThreshold 500. Only a true a() sets
        // enabled and reads "distance" with 500 as the fallback.
        BlueBubbleDistanceInterval blueBubbleInterval = new BlueBubbleDistanceInterval();
        IToggle toggle = Apollo.o(blueBubbleIntervalToggle);
        if (toggle.a()) {
            blueBubbleInterval.enabled = true;
            IExperiment e = toggle.c();
            blueBubbleInterval.distanceThreshold = e.b("distance", 500);
        }
        return blueBubbleInterval;
    }

    /**
     * Plain mutable holder whose defaults, false and 500, match the state of a toggle whose a()
     * returned false.
     */
    public static class BlueBubbleDistanceInterval {
        public boolean enabled = false;
        public int distanceThreshold = 500;
    }

    public static BlueBubbleDistanceInterval getBlueBubbleInterval() {
        return blueBubbleInterval;
    }

    public static boolean isTrafficEventPoint() {
        int flag = 0;
        IToggle toggle = Apollo.o(trafficEventToggle);
        if (toggle.a()) {
            // event_point must be exactly 1. The flag is logged on every call, whichever branch
            // ran.
            flag =  toggle.c().b("event_point", 0);
        }
        HWLog.j("hw", "hawaii_android_traffic_event  flag = " + flag);
        return flag == 1;
    }

    public static boolean isTrafficEventAllowed() {
        // Reads the same trafficEventToggle as isTrafficEventPoint but returns only a(), so this
        // can be true while the event-point check is false.
        boolean isAllow = Apollo.o(trafficEventToggle).a();

        HWLog.j("hw", "hawaii_android_traffic_event " + " allow = " + isAllow);
        return isAllow;
    }

    public static boolean loadOpenApollo() {
        // The key is a literal with no constant. The result is read once into noParkBubbleOpen.
        return Apollo.o("hawaii_nopark_bubble_open").a();
    }

    /**
     * 事故气泡，前方发生交通事故 内容
     */
    public static String[] getAccidentBubbleContentLines() {
        String line1 = "前方发生";
        String line2 = "交通事故";
        IToggle tg = Apollo.o(accidentBubbleToggle);
        // When a() is true, the two default lines are passed as fallbacks to c().b. When a() is
        // false, two empty strings are returned instead of those defaults. Either way the array
        // has length 2.
        if (tg.a()) {
            line1 = tg.c().b("bubble_default_line1", line1);
            line2 = tg.c().b("bubble_default_line2", line2);
            return new String[] {line1, line2};
        }
        return new String[] {"", ""};
    }

    public static boolean isAccidentBubbleShown() {
        IToggle toggle = Apollo.o(accidentBubbleToggle);
        return toggle.a();
    }

    public static boolean isCarUpdateControl() {
        IToggle toggle = Apollo.o(carUpdateControlToggle);
        return toggle.a();
    }

    public static boolean isBestViewBigModeEnabled() {
        return apolloDelegate.getToggle(bestViewBigModeToggle).a();
    }

    public static boolean isWritePbLogEnabled() {
        return Apollo.o(writePbLogToggle).a();
    }

    public static boolean isWriteTrafficPbLogEnabled() {
        return Apollo.o(writeTrafficPbLogToggle).a();
    }

    public static boolean loadOrderMultiRouteEnabled() {
        return Apollo.o(orderMultiRouteToggle).a();
    }

    public static boolean isCircleDottedLineEnabled() {
        return Apollo.o(circleDottedLineToggle).a();
    }

    public static boolean isFirstMjoEnabled() {
        IToggle toggle = Apollo.o(ngPackStrategyToggle);
        // Any nonzero firstMjoEnable counts; for example, 2 gives true. isHoldTrafficEnabled needs
        // holdTraffic to be exactly 1. This method uses Apollo.o, while that one uses
        // apolloDelegate for the same key.
        int flag = (toggle.a()) ? toggle.c().b("firstMjoEnable", 0) : 0;
        return flag != 0;
    }

    public static boolean isHoldTrafficEnabled() {
        IToggle toggle = apolloDelegate.getToggle(ngPackStrategyToggle);
        int flag = (toggle.a()) ? toggle.c().b("holdTraffic", 0) : 0;
        return flag == 1;
    }

    public static boolean isNgPackEnabled() {
        return Apollo.o(ngPackStrategyToggle).a();
    }

    /*
     *  导航重构：是否使用新引擎
     */
    public static boolean isNaviEngineV3() {
        IToggle engineToggle = apolloDelegate.getToggle(naviSdkV3Toggle);
        // engine must be exactly 1. isNaviSearchV3 reads "search" from the same toggle, so engine
        // and search can be switched on independently.
        int engineVersion = engineToggle.a() ? engineToggle.c().b("engine", 0) : 0;
        return engineVersion == 1;
    }

    /*
     *  导航重构：是否使用新搜索
     */
    public static boolean isNaviSearchV3() {
        IToggle engineToggle = apolloDelegate.getToggle(naviSdkV3Toggle);
        int searchVersion = engineToggle.a() ? engineToggle.c().b("search", 0) : 0;
        return searchVersion == 1 ? true : false;
    }

    public static boolean loadRouteStateCallback() {
        // Logs the result under "RRS". It runs at class load for routeStateCallbackEnabled, which
        // is why that field sits below apolloDelegate.
        boolean enabled = apolloDelegate.getToggle(routeStateCallbackToggle).a();
        HWLog.j("RRS", "apollo:" + enabled);
        return enabled;
    }

    /**
     * 定位状态
     */
    public static int vdrStatusCode(int code) {
        // The local variable shadows the static vdrStatusToggle key, and its literal key equals
        // that constant's value. The caller's code is the fallback; for example, vdrStatusCode(5)
        // with a() false returns 5.
        IToggle vdrStatusToggle = apolloDelegate.getToggle("gray_map_navi_vdr_status");
        return vdrStatusToggle.a() ? vdrStatusToggle.c().b("status_vdr", code) : code;
    }

    /**
     * 定时器状态
     */
    public static int vdrTimerCode(int code) {
        IToggle vdrStatusToggle = apolloDelegate.getToggle("gray_map_navi_vdr_status");
        // Reads "status_timer" from the same toggle as vdrStatusCode, and the caller's code is
        // again the fallback.
        return vdrStatusToggle.a() ? vdrStatusToggle.c().b("status_timer", code) : code;
    }

    /**
     * 弱网偏航超时重试次数
     */
    public static int offRouteRetryCount() {
        // The literal key equals offRouteTimeOutToggle, so the retry count, offRouteTimeOut and
        // isOffRouteTimeOutEnabled all read one toggle. The retry count falls back to 3.
        IToggle offRouteRetryToggle = Apollo.o("hawaii_sdk_off_route_time_out");
        return offRouteRetryToggle.a() ? offRouteRetryToggle.c().b("retry", 3) : 3;
    }

    /**
     * 弱网偏航超时时间
     */
    public static int offRouteTimeOut() {
        IToggle offRouteTimeToggle = Apollo.o(offRouteTimeOutToggle);
        // Falls back to 10 when a() is false; the unit is not given here.
        return offRouteTimeToggle.a() ? offRouteTimeToggle.c().b("time", 10) : 10;
    }

    public static boolean getRouteStateCallbackEnabled() {
        return routeStateCallbackEnabled;
    }

    public static boolean loadTrafficIconSdk() {
        IToggle tg = Apollo.o(trafficIconSdkToggle);
        // Stored once in trafficIconSdkEnabled at class load.
        return tg.a();
    }

    /**
     * 控制路况刷新是否走push通道
     */
    public static boolean isRainbowPushEnabled() {
        IToggle t = Apollo.o(trafficPushToggle);
        // rainbowenable must be exactly 1.
        int flag = t.a() ? t.c().b("rainbowenable", 0) : 0;
        return flag == 1;
    }

    /**
     * 控制路况刷新是否走短链ttl
     */
    public static boolean isDolphinShortTtl() {
        IToggle t = Apollo.o(dolphinShortTtlToggle);
        return t.a();
    }

    /**
     * 简洁播报配置压缩包地址
     */
    public static String getBriefVoiceUrl(String url) {
        String defaultUrl = url;
        IToggle t = apolloDelegate.getToggle(briefVoicePkgToggle);
        // The caller's argument is the fallback. The three brief-voice getters read fileUrl,
        // fileMd5 and fileName from one toggle, so with a() false all three return the caller's
        // values unchanged.
        return t.a() ? t.c().b("fileUrl", defaultUrl) : defaultUrl;
    }

    /**
     *简洁播报配置压缩包md5
     */
    public static String getBriefVoiceMd5(String md5) {
        String defaultMd5 = md5;
        IToggle t = apolloDelegate.getToggle(briefVoicePkgToggle);
        return t.a() ? t.c().b("fileMd5", defaultMd5) : defaultMd5;
    }

    /**
     *简洁播报配置压缩包名字
     */
    public static String getBriefVoiceName(String name) {
        String defaultName = name;
        IToggle t = apolloDelegate.getToggle(briefVoicePkgToggle);
        return t.a() ? t.c().b("fileName", defaultName) : defaultName;
    }

    /**
     * sctx新动画
     */
    public static boolean loadSctxNewAnimation() {
        return Apollo.o("hawaii_sctx_new_animation").a();
    }

    /**
     *  是否使用甜美女生播报
     */
    public static boolean loadSweetVoice() {
        IToggle t = Apollo.o(sweetVoiceToggle);
        if (t.a()) {
            // Logs "UseSweetVoice" when a() is true. This runs at class load through
            // sweetVoiceEnabled.
            HWLog.j("hw", "UseSweetVoice");
            return true;
        }
        return false;
    }

    public static boolean isSweetVoiceEnabled() {
        return sweetVoiceEnabled;
    }

    /**
     * hawaii导航SDK相关配置
     */
    public static int[] loadNavConfigInts() {
        int navOutWayDis = -1;
        int navAccLimit = -1;

        // ret is filled with -1 first, so a() false returns {-1, -1}. Index 0 holds NavOutWayDis
        // and index 1 holds NavAccLimit.
        int[] ret = new int[2];
        ret[0] = navOutWayDis;
        ret[1] = navAccLimit;

        IToggle t = Apollo.o(naviConfigToggle);
        if (t.a()) {
            IExperiment e = t.c();
            navOutWayDis = e.b("NavOutWayDis", -1);
            navAccLimit = e.b("NavAccLimit", -1);

            ret[0] = navOutWayDis;
            ret[1] = navAccLimit;
        }

        return ret;
    }

    public static long loadRequestTimeFilter() {
        IToggle t = Apollo.o(requestTimeFilterToggle);
        // The fallback 2000 is returned when a() is false and is also passed to c().b; the result
        // is widened to long.
        return t.a() ? t.c().b("time", 2000) : 2000;
    }

    public static boolean isStatisticMallocEnabled() {
        return Apollo.o(statisticMallocToggle).a();
    }

    public static int loadDlMallocFlag() {
        IToggle t = Apollo.o(statisticMallocToggle);
        // Reads isUseDLMallocApollo from the same toggle as isStatisticMallocEnabled; 0 when a()
        // is false.
        return t.a() ? t.c().b("isUseDLMallocApollo", 0) : 0;
    }

    public static int mallocInitSpaceSize() {
        IToggle t = Apollo.o(statisticMallocToggle);
        // Reads initSpaceSizeApollo from that same toggle; 50 when a() is false. The unit is not
        // shown.
        return t.a() ? t.c().b("initSpaceSizeApollo", 50) : 50;
    }

    public static boolean isOffRouteTimeOutEnabled() {
        return Apollo.o(offRouteTimeOutToggle).a();
    }

    public static boolean isTrackLoadLibEnabled() {
        return Apollo.o(trackLoadLibToggle).a();
    }

    public static boolean isTrackErasePassengerEnabled() {
        return Apollo.o(trackErasePassengerToggle).a();
    }

    public static int sweetVoiceTimeoutMs() {
        IToggle t = Apollo.o(sweetVoiceToggle);
        // The value is scaled by 1000 and truncated by the int cast. For example, 0.3 gives 300
        // and 0.25 gives 250, while a() false gives 0.
        double tIme = t.a() ? t.c().b("time_out", 0.3) : 0;
        return (int) (tIme * 1000);

    }

    public static boolean getUseFlpEnabled() {
        return apolloDelegate.getCachedToggle(useFlpToggle).a();
    }

    public static boolean loadVectorPicEnable() {
        IToggle t = Apollo.o(vectorPicToggle);
        // Requires "vector" to equal 1. The && stops before c() is reached when a() is false.
        return t.a() && t.c().b("vector", 0) == 1;
    }

    public static boolean isFirstYawVoiceEnabled() {
        return Apollo.o(firstYawVoiceToggle).a();
    }

    public static boolean isMaxTurnArrowLengthEnabled() {
        return apolloDelegate.getToggle(maxTurnArrowLengthToggle).a();
    }

    /**
     * 红绿灯计算基准时间的网络精度要求
     */
    @Nullable
    public static TrafficLightBaseTimeModel getTrafficLightBaseTime() {
        IToggle toggle = apolloDelegate.getToggle(trafficLightBaseTimeToggle);
        // A null return means a() was false, so callers must check for it. When a() is true,
        // ntp_urls falls back to "" and accuracy to 0.0.
        if (toggle.a()) {
            TrafficLightBaseTimeModel model = new TrafficLightBaseTimeModel();
            model.ntpUrls = toggle.c().b("ntp_urls", "");
            model.accuracy = toggle.c().b("accuracy", 0.0).doubleValue();
            return model;
        }
        return null;
    }

    /**
     * 红绿灯资源
     */
    @Nullable
    public static TrafficLightResValue getTrafficLightRes() {
        IToggle toggle = apolloDelegate.getToggle(trafficLightPictureToggle);
        // This returns null when the toggle is inactive. When it is active but keys are missing,
        // it yields an empty resUrl and resId -1.
        if (toggle.a()) {
            TrafficLightResValue value = new TrafficLightResValue();
            value.resUrl = toggle.c().b("resource_url", "");
            value.resId = toggle.c().b("resource_version", -1).intValue();
            return value;
        }
        return null;
    }


    public static boolean isCacheForCameraEnabled() {
        // Logs the key and the result on every call.
        boolean b = Apollo.o(cacheForCameraToggle).a();
        HWLog.j("useCacheForCameraDisplay", cacheForCameraToggle + ":" + b);
        return b;
    }

    public static boolean isSctxCarFixEnabled() {
        return Apollo.o(sctxCarFixToggle).a();
    }

}
