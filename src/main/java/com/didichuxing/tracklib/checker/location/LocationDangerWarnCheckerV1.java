/*
 * Checks each location fix against danger points and starts a deceleration effect service when a
 * point is of a deceleration type. Every lifecycle call first runs the parent checker's handling.
 * Two collaborators are built in the constructor: a speed-aware processor that finds the warning
 * point for a fix, and a deceleration effect service. onDataUpdate drives both,
 * updateMonitorContextAndEnvWarnData loads point data into the processor, and onStop stops the
 * service.
 */
package com.didichuxing.tracklib.checker.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.SecurityCheckConfig;
import com.didichuxing.tracklib.SecurityTtsInfo;
import com.didichuxing.tracklib.checker.CheckerCallback;
import com.didichuxing.tracklib.component.log.LogUtil;
import com.didichuxing.tracklib.model.ApolloDangerRoadConfig;
import com.didichuxing.tracklib.model.Location;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;
import com.lorsavia.wanxiang.env.processor.EnvWarnCheckWithSpeedProcessor;
import com.lorsavia.wanxiang.jolt.bean.DrivingWarnData;

import java.util.List;
import java.util.Map;

/**
 * locationchecker实现
 */

public class LocationDangerWarnCheckerV1 extends LocationDangerWarnChecker {

    /**
     * Both are built in the constructor after super(...), so the processor shares the inherited
     * monitorContext and the service gets the same danger-road config the parent received.
     */
    protected EnvWarnCheckWithSpeedProcessor processor;
    protected DecelerationEffectService decelerationEffectService;

    public LocationDangerWarnCheckerV1(Context context, int scene, ApolloDangerRoadConfig dangerRoadConfig, SecurityCheckConfig securityCheckConfig, CheckerCallback<Location> callback) {
        super(context, scene, dangerRoadConfig, securityCheckConfig, callback);
        processor = new EnvWarnCheckWithSpeedProcessor(context, monitorContext);
        decelerationEffectService = new DecelerationEffectServiceV1Impl(dangerRoadConfig);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The service is stopped after the parent, so any deceleration tracking started in
        // onDataUpdate ends together with the checker.
        decelerationEffectService.stop();
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void setWarnGeoData(int cityId, String alertPointsVid, Map<String, List<DrivingWarnData>> warnGeoData) {
        super.setWarnGeoData(cityId, alertPointsVid, warnGeoData);
    }

    /**
     * 更新安全模块的拓展检测点数据、场景等参数内容
     *
     * @param scene
     * @param extraCheckPointsVid
     * @param cityId
     */
    @Override
    public void updateMonitorContextAndEnvWarnData(int cityId, long extraCheckPointsVid, int scene) {
        // The parent update runs first, then the processor reloads danger points for the same
        // city, data version and scene.
        super.updateMonitorContextAndEnvWarnData(cityId, extraCheckPointsVid, scene);
        if (processor!=null){
            processor.loadDangerPoints(cityId, extraCheckPointsVid, scene);
        }
    }

    @Override
    public void onDataUpdate(@NonNull Location d) {
        // Each fix goes through three steps in order: the parent's handling, then the deceleration
        // service, then the processor's search for a warning point. So the service gets this fix
        // before any start call it may trigger below.
        super.onDataUpdate(d);
        decelerationEffectService.onLocationUpdate(d);
        DrivingWarnPoint warnPoint = processor.checkEnvWarning(d);
        if (warnPoint != null) {
            // TTS info is looked up by warning type in the action config. A type with no entry
            // gives null, which is still logged and passed on.
            SecurityTtsInfo ttsInfo = monitorContext.getActionConfig().getTtsInfos().get(warnPoint.getType());
            if (ttsInfo != null) {
                ttsInfo.setWarnType(warnPoint.getType());
            }
            LogUtil.info("SecurityTracker.LocationDangerWarnChecker.onDangerRoadWarningFound()  cityid=" + monitorContext.getWarnType() +
                        ",tts=" + ttsInfo +
                        ",warnPoint=" + warnPoint);
            // A null warn type in monitorContext is reported as 0.
            onDangerRoadWarningFound(monitorContext.getWarnType() == null ? 0 : monitorContext.getWarnType(), warnPoint, ttsInfo, d.getSpeed());
            int warnType = warnPoint.getType();
            // Only types the danger-road config marks as deceleration types hand the point to the
            // service and start it with the current order id. With no config, nothing starts.
            if (dangerRoadConfig != null && dangerRoadConfig.isDecelerType(warnType)) {
                decelerationEffectService.setDrivingWarnPoint(warnPoint);
                decelerationEffectService.start(warnType, getOrderId());
            }
        }
    }
}
