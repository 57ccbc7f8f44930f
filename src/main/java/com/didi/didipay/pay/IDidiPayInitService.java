package com.didi.didipay.pay;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

/**
 * Description: 新支付SDK初始化服务.
 *
 */
@Keep
public interface IDidiPayInitService {

    /**
     * 添加全局批量Header
     */
    void addGlobalDeviceParams();

    /**
     * APP 业务参数获取
     */
    IBizParamWithToken getBizParam();

    /**
     * 获取 ApplicationContext全局 Application 内存的持有
     */
    Context getApplicationContext();

    /**
     * 使用容器打开H5
     */
    void openContainerWebView(Activity activity, String url);
}
