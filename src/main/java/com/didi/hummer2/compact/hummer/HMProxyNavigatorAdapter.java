/*
 * Adapts a Hummer1 navigator so its page opening can be switched to Hummer2. Every call forwards
 * unchanged to hummer1Adapter except d, which first asks switchAdapter. When switchAdapter agrees,
 * d converts the Hummer1 page and callback into Hummer2 types and passes them to hummer2Adapter.b.
 * The three adapters are set once in the constructor and shared by every later call.
 */
package com.didi.hummer2.compact.hummer;

import android.content.Context;

import com.didi.hummer.adapter.navigator.INavigatorAdapter;
import com.didi.hummer.adapter.navigator.NavCallback;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer2.compact.adapter.NavigatorSwitchAdapter;
import com.didi.hummer2.compact.hummer2.HummerLaunchNavigatorAdapter;
import com.didi.hummer2.compact.utils.HMPLog;

import java.util.Map;

/**
 * 老 Hummer 的跳转实现改为 Hummer2 的代理实现，用于将老 Bundle 的跳转切换为 Hummer2 的跳转。
 */
public class HMProxyNavigatorAdapter implements INavigatorAdapter {

    public NavigatorSwitchAdapter switchAdapter;
    public INavigatorAdapter hummer1Adapter;
    public com.didi.hummer2.adapter.navigator.INavigatorAdapter hummer2Adapter;

    public HMProxyNavigatorAdapter(NavigatorSwitchAdapter switchAdapter,
                                   INavigatorAdapter hummer1Adapter,
                                   com.didi.hummer2.adapter.navigator.INavigatorAdapter hummer2Adapter) {
        this.switchAdapter = switchAdapter;
        this.hummer1Adapter = hummer1Adapter;
        this.hummer2Adapter = hummer2Adapter;

        // The check only logs a warning; any other Hummer2 adapter is still stored and used.
        if (!(hummer2Adapter instanceof HummerLaunchNavigatorAdapter)) {
            HMPLog.warn("HummerCompat","hummer2 is not HummerLaunchNavigatorAdapter. ");
        }
    }

    @Override
    public void a(Context context, NavPage page) {
        hummer1Adapter.a(context, page);
    }

    @Override
    public void b(Context context, NavPage page) {
        hummer1Adapter.b(context, page);
    }

    @Override
    public void c(Context context, NavPage page) {
        hummer1Adapter.c(context, page);
    }

    /**
     * 打开页面
     */
    @Override
    public void d(Context context, NavPage page, NavCallback callback) {
        // AbsNavigatorSwitchAdapter subclasses answer false for a null page, so a null page stays
        // on the Hummer1 path and never reaches convertPage, which reads its fields.
        if (switchAdapter.shouldOpenHummer1PageWithHummer2(page)) {
            hummer2Adapter.b(context, convertPage(page),
                    convertCallback(callback));
        } else {
            hummer1Adapter.d(context, page, callback);
        }
    }

    /**
     * 关闭指定个数页面
     */
    @Override
    public void e(Context context, int count, NavPage page) {
        hummer1Adapter.e(context, count, page);
    }

    /**
     * Copies the six shared fields. params is assigned by reference, so both pages hold the same
     * params object and a change made through either is seen by both.
     */
    public com.didi.hummer2.adapter.navigator.NavPage convertPage(
            NavPage page) {
        com.didi.hummer2.adapter.navigator.NavPage hummer2Page = new com.didi.hummer2.adapter.navigator.NavPage();
        hummer2Page.id = page.id;
        hummer2Page.url = page.url;
        hummer2Page.sourcePath = page.sourcePath;
        hummer2Page.animated = page.animated;
        hummer2Page.closeSelf = page.closeSelf;
        hummer2Page.params = page.params;
        return hummer2Page;
    }

    public com.didi.hummer2.adapter.navigator.NavCallback convertCallback(
            NavCallback callback) {
        return new HM2NavCallback(callback);
    }

    /**
     * Carries results from the Hummer2 side back to the Hummer1 callback. Unlike HMNavCallback it
     * forwards without a null check, so it expects a non-null callback whenever a result arrives.
     */
    public static class HM2NavCallback
            implements com.didi.hummer2.adapter.navigator.NavCallback {

        public NavCallback callback;

        public HM2NavCallback(NavCallback callback) {
            this.callback = callback;
        }

        @Override
        public void a(Map<String, Object> result) {
            callback.a(result);
        }
    }
}
