/*
 * Runtime switches and intervals for the driver app, where many int fields are 0/1 switches, as
 * their comments say. Fields get initial values at construction, so any field that is never
 * assigned keeps them: for example a busy heartbeat of 10 and a free heartbeat of 60.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.setting.response;

import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.logic.setting.model.RecommendPolicy;
import com.mivalio.alvilix.driver.logic.setting.model.ShowPolicy;

import java.io.Serializable;

@KeepAnnotation
public class ConfigResponse implements Serializable {

    public int isMobMonitor;
    public int isOverspeedMonitor; //是否支持超速检测

    /**
     * The four heartbeat values pair two steady states (busy, free) with the two transitions
     * between them, and each has its own default.
     */
    public int busyHeartbeat = 10; //营运心跳间隔
    public int freeHeartbeat = 60; //空闲心跳间隔
    public int free2busyHeartbeat = 150; //空闲->营运 心跳间隔
    public int busy2freeHeartbeat = 25; //营运->空闲 心跳间隔

    public int isSupportSmoothMove = 0; //是否支持平滑移动 0不平滑移动1 平滑
    public long smoothMoveTimes = 10; //平滑移动时间，从一个点移动到另一个点的的时间
    public int silenceTime = 3600; //静置时间，单位秒，静置多长时间需要告诉服务端司机状态,默认1小时

    public int powerSavingHeartbeat = 330; //省电心跳，单位秒，>=此时间后，开启省电模式

    public int showPassengerRealTimeLocation = 0; //是否订单开始服务后，可以查看乘客实时位置
    public int showPassengerLocationReminderTimes = 3; //乘客位置提醒次数
    public int refreshPassengerLocationPeriod = 10; //乘客位置刷新周期
    public String headTitleUrl;
    public int halfWaitRemindPeriod = 300;  //订单半小时未到目的地的提醒轮询时间
    public int isSupportHalfWait = 0; //是否申请半小时未到提醒功能
    /**
     * Starts as an empty string rather than null.
     */
    public String monitoredApps = ""; // 需要监测的第三方应用包名列表
    public int isNumSecurity = 0; // 是否支持获取安全号码功能(新号码绑定)

    public int isOneAlarmOpened = 0; //一键报警开启状态，1:开启,0:未开启
    public int showVehicleInfo = 0;
    public int driverNeedSubmitFeedback = 0;

    /**
     * Both policy objects start as fresh instances, not null, so code reading them before any
     * assignment gets default objects.
     */
    public ShowPolicy showPolicy = new ShowPolicy();
    public RecommendPolicy recommendPolicy = new RecommendPolicy();

    public int volumeKeyAcceptOrder = 1; //音量键接单开关
    public int remainServiceTime = 2;
    public int remainRestTime = 10;

    public int overspeedRecordTime = 1;
    public int contactPerson = 1;

    public int highRiskUnpaidReminder = 0;//1:enable, 0:disable

    public int regionQueueSwitch = 0;
    public int priceAdRegionSwitch = 0;
    public int startRecording = 0;
    public int endRecording = 0;

    public int hotGraphSwitch = 0;//订单探测热点地图开关: 1开启 0关闭
    public int isSupportOrderHeatMap = 0; //是否支持热力图开关，0 不支持，1 支持
}
