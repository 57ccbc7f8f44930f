/*
 * Serializable set of three caller-filled strings for face verification: usage scene, client
 * source and app source, each null until set.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DDPSDKFaceParams implements Serializable {
    /**
     * 为用户配置使用场景
     */
    public String usageScene;
    /**
     * 用户配置配置clientSource
     */
    public String clientSource;
    /**
     * 用户配置配置appSource
     */
    public String appSource;
}
