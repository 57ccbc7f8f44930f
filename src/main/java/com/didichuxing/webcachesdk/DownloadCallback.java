package com.didichuxing.webcachesdk;

import com.didichuxing.webcachesdk.cache.CacheManager;
import com.didichuxing.webcachesdk.util.LogUtil;

/**
 * 缓存包下载的结果：成功（新包已解开，或服务器说本地包已是最新）后打开缓存
 */
public class DownloadCallback {

    public void onSuccess() {
        LogUtil.debug("cache package ready");
        CacheManager.setOpen(true);
    }

    public void onFailure(String message) {
        LogUtil.error("cache package download failed: " + message);
    }
}
