package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.didi.sdk.app.IBizInfo;
import com.didi.sdk.home.model.BizInfo;

/**
 * Base for per-business activity hooks; every callback defaults to a no-op, so subclasses override
 * only what they need. The manager sets bizInfo right after loading, and its business id decides
 * whether callbacks are delivered.
 */
@Keep
public abstract class ActivityDelegate implements IBizInfo {

    //业务方信息
    private BizInfo bizInfo;

    @Override
    public BizInfo getBizInfo() {
        return bizInfo;
    }

    @Override
    public void setBizInfo(BizInfo bizInfo) {
        this.bizInfo = bizInfo;
    }

    public void onCreate(Activity activity) {
        //default do nothing
    }

    public void onNewIntent(Intent intent) {
        //default do nothing
    }

    public void onStart(Activity activity) {
        //default do nothing
    }

    public void onStop(Activity activity) {
        //default do nothing
    }

    public void onResume(Activity activity) {
        //default do nothing
    }

    public void onPause(Activity activity) {
        //default do nothing
    }

    public void onDestroy(Activity activity) {
        //default do nothing
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        //default do nothing
    }

    public void onPreCreate(Activity activity) {
        //default do nothing
    }

}
