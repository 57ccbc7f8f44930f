/*
 * Exposes GPS checks to JavaScript as the HMXGPS component. isGpsOpen is the method bound for
 * scripts: it reports whether the GPS provider is enabled, but only once fine location is granted.
 * checkGpsMockOpen tests whether this app may supply mock locations by briefly registering a GPS
 * test provider and then removing it, with a static flag tracking whether a test provider is
 * currently registered.
 */
package com.didi.hummerx.gps;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.provider.Settings;

import androidx.annotation.Keep;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummerx.permissionhelper.PermissionsHelper;

import java.util.ArrayList;
import java.util.List;

@Component("HMXGPS")
@Keep
public class HMXGPS {
    private static final String TAG = "HMXGPS";
    /**
     * Set only after every provider in the list has been added and enabled, and cleared again in
     * the same call once removal has been attempted.
     */
    private static boolean hasAddTestProvider = false;
    private static final int MARK_FLAG = -1717986919;

    /*
     * 一个GPS质量等级的枚举类型
     */
    public enum GPSLevel {
        UNAVAILABLE,    //无GPS信号
        EXCELLENT,      //信号质量极好
        GOOD,           //信号质量良好
        NORMAL,         //信号质量正常
        BAD,            //信号质量很差
    }

    /**
     * 检查GPS打点模拟开是否开启
     *
     * @return 添加测试定位源时出现 SecurityException 则返回 false，否则返回 true
     */
    public static boolean checkGpsMockOpen(Context context) {

        Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0);
        // Stays true unless adding or enabling the test provider throws SecurityException, which
        // the platform raises when this app may not supply mock locations.
        boolean isOpen = true;
        LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> mProviderList = new ArrayList<>();
        mProviderList.add(LocationManager.GPS_PROVIDER);
        // Only the add step sits in this block; the removal below runs whenever the flag is set,
        // so a successful check leaves no test provider behind.
        if (!hasAddTestProvider) {
            try {
                for (String providerStr : mProviderList) {
                    LocationProvider provider = locMgr.getProvider(providerStr);
                    // When a real provider exists, the test provider copies its requirements,
                    // power and accuracy so that it mirrors that provider.
                    if (provider != null) {
                        locMgr.addTestProvider(
                                provider.getName(),
                                provider.requiresNetwork(),
                                provider.requiresSatellite(),
                                provider.requiresCell(),
                                provider.hasMonetaryCost(),
                                provider.supportsAltitude(),
                                provider.supportsSpeed(),
                                provider.supportsBearing(),
                                provider.getPowerRequirement(),
                                provider.getAccuracy());
                    } else {
                        // With no real GPS provider, the test provider is built from fixed values:
                        // it needs network and satellite, supports altitude, speed and bearing,
                        // and uses high power with fine accuracy.
                        if (providerStr.equals(LocationManager.GPS_PROVIDER)) {
                            /*
                            addTestProvider("gps", boolean requiresNetwork, boolean requiresSatellite
                            boolean requiresCell, boolean hasMonetaryCost, boolean supportsAltitude
                            boolean supportsSpeed, boolean supportsBearing, int powerRequirement
                            int accuracy )
                             */
                            locMgr.addTestProvider(providerStr, true, true,
                                    false, false, true,
                                    true, true, Criteria.POWER_HIGH, Criteria.ACCURACY_FINE);
                        } else if (providerStr.equals(LocationManager.NETWORK_PROVIDER)) {
                            //network
                            locMgr.addTestProvider(providerStr, true, false,
                                    true, false, false,
                                    false, false, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
                        } else {
                            locMgr.addTestProvider(providerStr, false, false,
                                    false, false, true,
                                    true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
                        }
                    }
                    locMgr.setTestProviderEnabled(providerStr, true);
                    locMgr.setTestProviderStatus(providerStr, LocationProvider.AVAILABLE, null, System.currentTimeMillis());
                }
                hasAddTestProvider = true;
            } catch (SecurityException e) {
                isOpen = false;
            }
        }
        if (hasAddTestProvider) {
            for (String providerStr : mProviderList) {
                try {
                    // Each removal failure is caught on its own, so the remaining providers are
                    // still removed and the flag is still reset.
                    locMgr.removeTestProvider(providerStr);
                } catch (Exception t) {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("removeTestProvider failed:").append(t.getMessage());
                }
            }
            hasAddTestProvider = false;
        }
        return isOpen;
    }

    /**
     * 判断gps开关是否开启
     */
    @JsMethod("isGpsOpen")
    public static boolean isGpsOpen(final Context context) {
        // A true result therefore means either that GPS is enabled or that it was not checked for
        // lack of permission.
        if (!PermissionsHelper.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;//未获取权限，不判断是否打开GPS
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
