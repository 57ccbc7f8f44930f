package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * scheme跳转,在解析之前的处理
 *
 */
public interface IBeforeProcessor {

    /**
     * 在解析之前的操作处理
     *
     * @param activity
     * @param intent
     * @return true:表示拦截
     */
    public boolean interceptor(Activity activity, @Nullable Intent intent);
}
