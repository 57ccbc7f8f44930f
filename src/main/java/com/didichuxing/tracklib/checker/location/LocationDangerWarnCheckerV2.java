/*
 * Variant of the danger-location checker that reports as the DANGER_LOCATION type and handles
 * scene, point data and each fix itself instead of delegating to the parent. Warning points come
 * from the V2 speed processor, which loads point data by city, version and scene. Geo data passed
 * through setWarnGeoData is ignored. Each fix goes to the deceleration service and then the
 * processor. A found point is reported with its TTS info and, for deceleration types, starts the
 * service. updateScene writes the new scene and config straight into monitorContext.
 */
package com.didichuxing.tracklib.checker.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.SecurityCheckConfig;
import com.didichuxing.tracklib.SecurityTtsInfo;
import com.didichuxing.tracklib.checker.CheckerCallback;
import com.didichuxing.tracklib.checker.ConfigType;
import com.didichuxing.tracklib.component.log.LogUtil;
import com.didichuxing.tracklib.model.ApolloDangerRoadConfig;
import com.didichuxing.tracklib.model.Location;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;
import com.lorsavia.wanxiang.env.processor.EnvWarnCheckWithSpeedProcessorV2;
import com.lorsavia.wanxiang.jolt.bean.DrivingWarnData;

import java.util.List;
import java.util.Map;

/**
 * locationchecker实现
 */

public class LocationDangerWarnCheckerV2 extends LocationDangerWarnChecker {

    /**
     * Both are built once in the constructor after super(...), so they use the inherited
     * monitorContext and dangerRoadConfig; the service is typed to its V2 implementation.
     */
    private final EnvWarnCheckWithSpeedProcessorV2 processor;
    private DecelerationEffectServiceV2Impl decelerationEffectService;

    public LocationDangerWarnCheckerV2(Context context, int scene, ApolloDangerRoadConfig dangerRoadConfig, SecurityCheckConfig securityCheckConfig, CheckerCallback<Location> callback) {
        super(context, scene, dangerRoadConfig, securityCheckConfig, callback);
        processor = new EnvWarnCheckWithSpeedProcessorV2(context, monitorContext);
        decelerationEffectService = new DecelerationEffectServiceV2Impl(dangerRoadConfig);
    }

    @NonNull
    @Override
    public ConfigType getCheckerType() {
        return ConfigType.DANGER_LOCATION;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The service is stopped after the parent, ending any deceleration tracking begun in
        // onDataUpdate.
        decelerationEffectService.stop();
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Left empty: this variant takes point data only through loadDangerPoints, so geo data handed
     * here is dropped and the parent is not called.
     */
    @Override
    public void setWarnGeoData(int cityId, String alertPointsVid, Map<String, List<DrivingWarnData>> warnGeoData) {
    }

    /**
     * 更新安全模块的拓展检测点数据、场景等参数内容
     *
     * @param cityId
     * @param scene
     * @param envVid
     */
    @Override
    public void updateMonitorContextAndEnvWarnData(int cityId, long envVid, int scene) {
        // Unlike V1, the parent's update is not called; only the log and the processor reload run.
        LogUtil.info("SecurityTracker.LocationDangerWarnChecker.updateMonitorContextAndEnvWarnData()  scene=" + scene + ",cityId=" + cityId + ",dataVersion=" + envVid);
        if (processor!=null){
            processor.loadDangerPoints(cityId, envVid, scene);
        }
    }

    @Override
    public void updateScene(int scene, SecurityCheckConfig config) {
        LogUtil.info("SecurityTracker.LocationDangerWarnChecker.updateScene()  scene=" + scene + ",config=" + config);
        // The parent's updateScene is not called, so the scene, the config field and
        // monitorContext.updateActConfig are all handled here. onDataUpdate reads its TTS info
        // from monitorContext.getActionConfig().
        monitorContext.setScene(scene);
        securityCheckConfig = config;
        monitorContext.updateActConfig(config);
    }

    @Override
    public void onDataUpdate(@NonNull Location d) {
        // The parent's onDataUpdate is not called here. The service sees the fix before the
        // processor, so it gets this fix ahead of any start it may trigger below.
        decelerationEffectService.onLocationUpdate(d);
        DrivingWarnPoint warnPoint = processor.process(d);
        if (warnPoint != null) {
            // A missing TTS entry gives null, which is still logged and reported.
            SecurityTtsInfo ttsInfo = monitorContext.getActionConfig().getTtsInfos().get(warnPoint.getType());
            if (ttsInfo != null) {
                ttsInfo.setWarnType(warnPoint.getType());
            }
            LogUtil.info("SecurityTracker.LocationDangerWarnChecker.onDangerRoadWarningFound()  cityid=" + monitorContext.getWarnType() +
                        ",tts=" + ttsInfo +
                        ",warnPoint=" + warnPoint);
            // A null warn type from monitorContext is reported as 0.
            onDangerRoadWarningFound(monitorContext.getWarnType() == null ? 0 : monitorContext.getWarnType(), warnPoint, ttsInfo, d.getSpeed());
            int warnType = warnPoint.getType();
            // Deceleration types start the service with the point and the order id. Without a
            // config, nothing starts.
            if (dangerRoadConfig != null && dangerRoadConfig.isDecelerType(warnType)) {
                decelerationEffectService.setDrivingWarnPoint(warnPoint);
                decelerationEffectService.start(warnType, getOrderId());
            }
        }
    }
}
