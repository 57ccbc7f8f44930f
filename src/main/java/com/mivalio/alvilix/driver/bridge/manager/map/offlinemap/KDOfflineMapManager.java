/*
 * Wraps AMap's OfflineMapManager to start city map downloads and query a city's offline state. The
 * result of each request is kept as a task keyed by city name in either the download map or the
 * fetch map. Each task holds the OfflineMapInfo it reports and the caller's callback. Results
 * arrive asynchronously through an OfflineDownloadListener created with this manager. onCreate
 * must run before any other call, and again after onDestroy.
 */
package com.mivalio.alvilix.driver.bridge.manager.map.offlinemap;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class KDOfflineMapManager implements KeepAliveListener {
    private static final String TAG = "KDOfflineMapManager";
    OfflineMapManager offlineMapManager;
    Map<String, DownloadTask> downloadTasks;
    Map<String, DownloadTask> fetchTasks;
    private static KDOfflineMapManager instance;

    private KDOfflineMapManager() {

    }

    /**
     * Lazily created singleton.
     */
    public static KDOfflineMapManager getInstance() {
        if (null == instance) {
            synchronized (KDOfflineMapManager.class) {
                instance = new KDOfflineMapManager();
            }
        }

        return instance;
    }

    @Override
    public void onCreate(Context context) {
        // Hashtable maps are synchronized, so they can be read from the listener's callbacks while
        // requests add tasks.
        downloadTasks = new Hashtable<>();
        fetchTasks = new Hashtable<>();
        // The listener is built first because the manager constructor takes it. If the constructor
        // throws, offlineMapManager stays null.
        downloadListener = new OfflineDownloadListener(this);
        try {
            // The served AMap constructor declares Exception (it refuses before the privacy consent).
            offlineMapManager = new OfflineMapManager(App.getContext(), downloadListener);
        } catch (Exception e) {
            PLog.e(TAG, "create OfflineMapManager failed", e);
        }
    }

    @Override
    public void onDestroy() {
        // After onDestroy the maps and manager are null, so onCreate must run again before any other
        // call.
        downloadTasks.clear();
        downloadTasks = null;

        fetchTasks.clear();
        fetchTasks = null;

        offlineMapManager.stop();
        offlineMapManager = null;
    }

    public void startDownload(OfflineMapInfo mapInfo, DownloadCallback callback) {
        if (null == mapInfo) {
            return;
        }

        // A missing code or name is reported at once as state -1, and nothing is downloaded.
        if (TextUtils.isEmpty(mapInfo.cityCode) || TextUtils.isEmpty(mapInfo.cityName)) {
            mapInfo.state = -1;
            if (null != callback) {
                callback.onInfoUpdated(mapInfo);
            }
            return;
        }

        try {
            // The callback first receives state 0 with the error cleared, then later updates
            // arrive through the listener.
            mapInfo.needDownload = false;
            mapInfo.state = 0;
            mapInfo.errorMessage = null;
            if (null != callback) {
                callback.onInfoUpdated(mapInfo);
            }

            // Keyed by city name, so downloading the same city again reuses one task and replaces
            // its info and callback.
            DownloadTask task = downloadTasks.get(mapInfo.cityName);
            if (null == task) {
                task = new DownloadTask();
                downloadTasks.put(mapInfo.cityName, task);
            }

            task.info = mapInfo;
            task.cityName = mapInfo.cityName;
            task.callback = callback;

            //开始下载离线地图
            offlineMapManager.downloadByCityName(mapInfo.cityName);
        } catch (AMapException e) {
            PLog.e(TAG, "start download failed. cityName = " + mapInfo.cityName, e);

            // If AMap refuses, the same info object is reported back with state -1 and AMap's
            // error message.
            mapInfo.state = -1;
            mapInfo.errorMessage = e.getErrorMessage();
            if (null != callback) {
                callback.onInfoUpdated(mapInfo);
            }
        }
    }

    public void fetchOfflineState(String cityCode, DownloadCallback callback) {
        OfflineMapInfo mapInfo = new OfflineMapInfo();
        mapInfo.cityCode = cityCode;

        try {
            List<OfflineMapCity> cityList = offlineMapManager.getOfflineMapCityList();

            OfflineMapCity targetCity = null;

            //首先匹配cityCode
            for (OfflineMapCity city : cityList) {
                if (city.getAdcode().equals(cityCode)) {
                    targetCity = city;
                    break;
                }
            }

            // When no exact adcode matches, the first two digits plus "0000" are tried as the
            // province, so for example "350203" becomes "350000".
            if (null == targetCity && cityCode.length() > 2) {
                //匹配该城市所属的省份
                String provinceCode = cityCode.substring(0, 2) + "0000";

                for (OfflineMapCity city : cityList) {
                    if (city.getAdcode().equals(provinceCode)) {
                        targetCity = city;
                        break;
                    }
                }

                // The reported code becomes the province code even when no province matches.
                mapInfo.cityCode = provinceCode;
            }

            mapInfo.supportOffline = false;

            // When no city is found, the callback receives supportOffline false with the code that
            // was searched for.
            if (null == targetCity || TextUtils.isEmpty(targetCity.getCity())) {
                PLog.e(TAG, "can't find offline city ,cityAdCode " + cityCode
                        + " ,list size:" + cityList.size());
                if (null != callback) {
                    callback.onInfoUpdated(mapInfo);
                }
                return;
            }

            //判断是否正在下载离线地图，如果是，返回正在下载的repository
            DownloadTask task = downloadTasks.get(targetCity.getCity());
            // An existing download task is returned only while AMap's state for the city equals
            // the task's state and that state is 0 or 1.
            if (null != task && null != task.info
                    && targetCity.getState() == task.info.state
                    && (task.info.state == 0
                    || task.info.state == 1)) {
                mapInfo = task.info;
                PLog.i(TAG, "offline map for " + targetCity.getCity() + " is downloading.");
                if (null != callback) {
                    callback.onInfoUpdated(mapInfo);
                }
                return;
            }

            PLog.i(TAG, "fetch offline map state for " + targetCity.getCity());

            //添加到正在获取离线地图状态的任务列表
            task = new DownloadTask();
            task.cityName = targetCity.getCity();
            task.info = mapInfo;
            task.callback = callback;
            // A new fetch for the same city replaces the earlier fetch task.
            fetchTasks.put(targetCity.getCity(), task);

            // The state result arrives later through the listener, not in this call.
            offlineMapManager.updateOfflineCityByName(targetCity.getCity());

        } catch (Exception e) {
            // Exceptions are printed and reported to the callback with supportOffline false.
            e.printStackTrace();
            mapInfo.supportOffline = false;
            if (null != callback) {
                callback.onInfoUpdated(mapInfo);
            }
        }
    }


    /**
     * Removal goes by city name, the same key used for the task maps.
     */
    public void delete(String cityName) {
        offlineMapManager.remove(cityName);
    }

    /**
     * Ties a city name to the info object reported for it and the callback that receives updates.
     */
    class DownloadTask {
        public String cityName;
        public OfflineMapInfo info;
        public DownloadCallback callback;
    }

    public interface DownloadCallback {
        public void onInfoUpdated(OfflineMapInfo info);
    }

    private OfflineMapManager.OfflineMapDownloadListener downloadListener;
}
