package com.mivalio.alvilix.driver.ui.home;

import android.content.Context;
import android.content.pm.PackageManager;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didichuxing.upgrade.e.f;

/** The upgrade check's parameters: the installed version and the signed-in driver. */
final class UpgradeParamProvider implements f.ParamProvider {

    private final Context context;

    UpgradeParamProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public long getUserId() {
        return LogicProxy.getDriverId();
    }
}
