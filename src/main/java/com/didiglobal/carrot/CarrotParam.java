/*
 * Abstract configuration source for the networking library. Subclasses must supply the context,
 * DNS input and transport hook, and every other getter returns a fixed default that a subclass may
 * override. The three URL predicates answer false unless overridden, so by default no URL is
 * intercepted, dropped or tracked.
 */
package com.didiglobal.carrot;

import android.content.Context;

import com.didiglobal.carrot.dns.DnsInput;
import com.didiglobal.rabbit.bridge.CityIdGetter;
import com.didiglobal.rabbit.bridge.HookConfig;
import com.didiglobal.rabbit.bridge.HttpLogConfig;
import com.didiglobal.rabbit.bridge.HttpLogConfig2;
import com.didiglobal.rabbit.bridge.TransHook;

import okhttp3.HttpUrl;

public abstract class CarrotParam {
    public  CityIdGetter getCityIdGetter(){
        return CityIdGetter.DEFAULT;
    }

    public int getConnectTimeout() {
        // Returns 30 * 1000, which is 30000, unless overridden.
        return 30 * 1000;
    }

    public abstract Context getContext();

    public abstract DnsInput getDnsInput();

    public abstract TransHook getTransHook();

    public int getRetryCount() {
        return 0;
    }

    public int getReadTimeout() {
        // Returns 7 * 1000, which is 7000.
        return 7 * 1000;
    }

    public HookConfig getHookConfig() {
        return HookConfig.DEFAULT;
    }

    public HttpLogConfig getHttpLogConfig() {
        return HttpLogConfig.DEFAULT;
    }

    public HttpLogConfig2 getHttpLogConfig2() {
        return HttpLogConfig2.Companion.getDefault();
    }

    public String getTag(){return "";}

    public boolean shouldIntercept(HttpUrl url) {
        return false;
    }

    public boolean shouldDrop(HttpUrl url) {
        return false;
    }

    public boolean shouldTrack(HttpUrl url) {
        return false;
    }

}
