package com.didi.sdk.app.scheme;

/**
 * Optional "webx" service that may rewrite an incoming scheme before routing.
 */
public interface IWebxLaunchService {

    // 获取当前业务app的配置首页scheme，提供给webx判断是否一致
    public String getHomePageScheme();

    /**
     * scheme转换
     *
     * @param nativeLink        原始scheme
     * @param fromSystemToOther 是否由其他应用发起
     * @param callback          转换结果回调
     */
    public void switchScheme(String nativeLink, boolean fromSystemToOther, IResult callback);

    /**
     * Exactly one callback is expected per switchScheme call; each one ends in routing or failure
     * handling.
     */
    public interface IResult {
        /**
         * 如果发起调用的是默认scheme类型，不需要走webx转换，则调用此回调
         */
        public void onOriginalCallback();

        /**
         * 1、webx已结nativeLink存在，h5Link为空，直接native处理
         * 2、webx无结果时，nativeLink为空，h5Link有值，走h5打开
         *
         * @param nativeLink native处理方式
         * @param h5Link     h5转换方式
         */
        public void onWebxCallback(String nativeLink, String h5Link);
    }

}
