package com.didi.ph.foundation.http.injector;

/**
 * 请求块
 */
public interface RequestBlocker {

    /**
     * 是否需要拦截指定request
     * @param aUrl:要拦截的url
     * @return:true:需要拦截，false:不需要拦截
     */
    boolean isNeedBlock(String aUrl);
}
