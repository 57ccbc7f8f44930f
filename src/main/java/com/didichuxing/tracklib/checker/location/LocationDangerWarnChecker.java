/*
 * Holds the environment-warning monitor context for the current business scene and keeps it in
 * step with the danger-road and security-check configs. The constructor builds the context for the
 * starting scene and initialises it with both configs. updateScene later switches the scene and
 * pushes the new security-check config into the same context. getOrderId reads the order id of the
 * first business info from BizManager.
 */
package com.didichuxing.tracklib.checker.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.BizInfo;
import com.didichuxing.tracklib.BizManager;
import com.didichuxing.tracklib.SecurityCheckConfig;
import com.didichuxing.tracklib.checker.AbstractDrivingChecker;
import com.didichuxing.tracklib.checker.CheckerCallback;
import com.didichuxing.tracklib.checker.ConfigType;
import com.didichuxing.tracklib.component.log.LogUtil;
import com.didichuxing.tracklib.model.ApolloDangerRoadConfig;
import com.didichuxing.tracklib.model.Location;
import com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext;
import com.lorsavia.wanxiang.jolt.bean.DrivingWarnData;

import java.util.List;
import java.util.Map;

public class LocationDangerWarnChecker extends AbstractDrivingChecker<Location> implements IWarnData {
    protected final EnvWarnMonitorContext monitorContext;
    /**
     * Both configs are kept alongside the context; updateScene replaces securityCheckConfig each
     * time it is called.
     */
    protected ApolloDangerRoadConfig dangerRoadConfig;
    protected SecurityCheckConfig securityCheckConfig;

    public LocationDangerWarnChecker(Context context, int scene,
                                     ApolloDangerRoadConfig dangerRoadConfig,
                                     SecurityCheckConfig securityCheckConfig,
                                     CheckerCallback<Location> callback) {
        super(callback);
        LogUtil.info("SecurityTracker.LocationDangerWarnChecker.init() "
                + " scene=" + scene + ",apollo=" + dangerRoadConfig
            + ",config=" + securityCheckConfig);
        // The context is final and created once, so later scene changes go through updateScene
        // rather than a new context.
        monitorContext = new EnvWarnMonitorContext(scene);
        this.dangerRoadConfig = dangerRoadConfig;
        this.securityCheckConfig = securityCheckConfig;
        monitorContext.initActConfig(dangerRoadConfig, securityCheckConfig);
    }
    
    @NonNull
    @Override
    public ConfigType getCheckerType() {
        return ConfigType.DANGER_LOCATION;
    }

    @Override
    public int getSupportScene() {
        return 3;
    }

    @Override
    public int getCategory() {
        return 4;
    }

    @Override
    public void setWarnGeoData(int cityId, String dataVersion, Map<String, List<DrivingWarnData>> warnGeoData) {

    }

    @Override
    public void onDataUpdate(@NonNull Location data) {
    }

    @Override
    public void reset() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void updateMonitorContextAndEnvWarnData(int cityId, long dataVersion, int scene) {
        LogUtil.info("SecurityTracker.LocationDangerWarnChecker.updateMonitorContextAndEnvWarnData() "
                + " scene=" + scene + ",cityId=" + cityId + ",dataVersion=" + dataVersion);
    }

    /**
     * 设置当前的业务场景
     */
    public void updateScene(int scene, SecurityCheckConfig config) {
        LogUtil.info("SecurityTracker.LocationDangerWarnChecker.updateScene() "
                + " scene=" + scene + ",config=" + config);
        // Only the security-check config is refreshed here; the danger-road config given at
        // construction stays in place.
        monitorContext.setScene(scene);
        securityCheckConfig = config;
        monitorContext.updateActConfig(securityCheckConfig);
    }

    public String getOrderId() {
        BizInfo bizInfo = BizManager.getInstance().getFirstBizInfo();
        // Returns an empty string rather than null when there is no business info, so callers can
        // append the result directly.
        if (bizInfo != null) {
            return bizInfo.getTrackerContext().getOrderId();
        } else {
            return "";
        }

    }
}
