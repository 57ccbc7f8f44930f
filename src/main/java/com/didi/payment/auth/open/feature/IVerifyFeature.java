package com.didi.payment.auth.open.feature;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * 校验feature
 */
public interface IVerifyFeature {

    /**
     * 入驻校验
     * @param activity 用于界面展示
     * @param param 产品数据
     * @param callback 回调
     */
    void verifyInActivity(@NonNull Activity activity, @NonNull VerifyParam param, @Nullable VerifyCallback callback);

    /**
     * 入驻校验
     * @param fragment 用于界面展示
     * @param param 产品数据
     * @param callback 回调
     */
    void verifyInFragment(@NonNull Fragment fragment, @NonNull VerifyParam param, @Nullable VerifyCallback callback);

    /**
     * 绑定openid
     * @param activity 用于界面展示
     * @param channel 渠道标识，zfb/wx
     * @param productId 产品id
     * @param callback 回调
     */
    void bindOpenid(@NonNull Activity activity, @NonNull final String channel, @NonNull int productId, @Nullable VerifyOpenidCallback callback);

    /**
     * 绑定openid
     * @param fragment 用于界面展示
     * @param channel 渠道标识，zfb/wx
     * @param productId 产品id
     * @param callback 回调
     */
    void bindOpenidInFragment(@NonNull Fragment fragment, @NonNull final String channel, @NonNull int productId, @Nullable VerifyOpenidCallback callback);
}
