package com.didi.ph.foundation.http.injector;

/**
 * 后台注入
 */
public interface BackgroundInjector {

    /**
     * 应用是否在后台
     * true:应用在后台，false：应用在前台
     */
    boolean isAppBackground();

}
