/*
 * Static location checks: one compares provider names across LocationManager providers, one looks
 * for a mock marker on a single Location, and one collects three native check results into a map.
 */
package com.didi.security.gps;

import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * GPS Checker
 */
public class StaticChecker {

    /**
     * 判断LocationManager获取的Location信息中，Provider标识与Location实际的来源静态数据是否不相同。
     */
    public static boolean hasMismatchedProvider(LocationManager locationManager){
        List<String> providers = locationManager.getAllProviders();
        // Returns true at the first non-passive provider whose last known location has a parsed
        // provider that differs from either its getProvider() or the queried name. Providers with
        // no fix are skipped.
        for(String prv : providers){
            if(prv.equals(LocationManager.PASSIVE_PROVIDER)){
                continue;
            }
            Location staticLoc = locationManager.getLastKnownLocation(prv);
            if(staticLoc == null){
                continue;
            }
            ReliableLocation dynamicLoc = new ReliableLocation(staticLoc);
            if(dynamicLoc.provider.equals(staticLoc.getProvider()) && dynamicLoc.provider.equals(prv)){
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 判断GPS Provider返回的数据是否包含mock标识
     */
    public static boolean isMockLocation(Location loc){
        // Case-sensitive substring test on the location's text form.
        if(loc.toString().contains("mock")){
            return true;
        }
        return false;
    }

    /**
     * 获取GPS检测结果
     */
    public static Map<String, Object> getCheckResults(){
        // Each value is the string "t" or "f" rather than a Boolean.
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("nativeTLCHE", nativeTLCHE() ? "t" : "f");
        res.put("nativeTLGHE", nativeTLGHE() ? "t" : "f");
        res.put("nativeTITFE", nativeTITFE() ? "t" : "f");
        return res;
    }

    public static native boolean nativeCAST();
    public static native boolean nativeTITFE();
    public static native boolean nativeTLCHE();
    public static native boolean nativeTLGHE();
}
