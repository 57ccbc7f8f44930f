/*
 * Holds a process-wide map from app name to app id behind one shared instance; because the map is
 * a ConcurrentHashMap, it can be read and written from any thread.
 */
package com.valrelin.function.trance;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Desc: 管理AppId
 */

public class TrackAppIdManger {
    public ConcurrentHashMap<String, String> appIds = new ConcurrentHashMap<String, String>();

    public static class SingleHolder {
        public static TrackAppIdManger instance = new TrackAppIdManger();

        public static TrackAppIdManger getInstance() {
            return instance;
        }
    }

    public static TrackAppIdManger getInstance() {
        return TrackAppIdManger.SingleHolder.getInstance();
    }

    public String getAppId(String appName){
        // Returns null for a name that was never stored.
        return appIds.get(appName);
    }

    public void putAppId(String appName, String appId){
        // ConcurrentHashMap rejects null keys and values, so a null appName or appId throws
        // NullPointerException; a repeated name replaces the old id.
        appIds.put(appName, appId);
    }

    public void removeAppId(String appName){
        appIds.remove(appName);
    }

    public void clearAll(){
        appIds.clear();
    }
}
