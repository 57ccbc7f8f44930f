package com.mivalio.alvilix.driver.bridge.manager.map.offlinemap;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;

/**
 * AMap's answers for {@link KDOfflineMapManager}: a download's progress goes to its download task,
 * the answer to a state query to its fetch task; each task's callback gets the updated info.
 */
class OfflineDownloadListener implements OfflineMapManager.OfflineMapDownloadListener {

    private final KDOfflineMapManager manager;

    OfflineDownloadListener(KDOfflineMapManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownload(int status, int completeCode, String name) {
        if (manager.downloadTasks == null || name == null) {
            return;
        }
        KDOfflineMapManager.DownloadTask task = manager.downloadTasks.get(name);
        if (task == null || task.info == null) {
            return;
        }
        task.info.state = status;
        task.info.completeCode = completeCode;
        // A finished or failed download leaves the list, so the next start makes a new task.
        if (status == OfflineMapStatus.SUCCESS || status == OfflineMapStatus.ERROR) {
            manager.downloadTasks.remove(name);
        }
        if (task.callback != null) {
            task.callback.onInfoUpdated(task.info);
        }
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        if (manager.fetchTasks == null || name == null) {
            return;
        }
        KDOfflineMapManager.DownloadTask task = manager.fetchTasks.remove(name);
        if (task == null || task.info == null) {
            return;
        }
        OfflineMapInfo info = task.info;
        info.cityName = name;
        info.supportOffline = true;
        info.needDownload = hasNew;
        OfflineMapCity city = manager.offlineMapManager == null ? null
                : manager.offlineMapManager.getItemByCityName(name);
        if (city != null) {
            info.size = city.getSize();
            info.state = city.getState();
            info.completeCode = city.getcompleteCode();
        }
        if (task.callback != null) {
            task.callback.onInfoUpdated(info);
        }
    }

    @Override
    public void onRemove(boolean success, String name, String describe) {
        if (success && manager.downloadTasks != null && name != null) {
            manager.downloadTasks.remove(name);
        }
    }
}
