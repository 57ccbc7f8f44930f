/*
 * Adapts a Hummer2 navigator so its page opening can be switched to Hummer1. Every navigation call
 * goes straight to hummer2Adapter except b. b opens through Hummer2 only when switchAdapter
 * agrees. Otherwise it converts the page and callback into Hummer1 types and calls
 * hummer1Adapter.d. All three adapters are fixed at construction.
 */
package com.didi.hummer2.compact.hummer2;

import android.content.Context;

import com.didi.hummer2.adapter.navigator.INavigatorAdapter;
import com.didi.hummer2.adapter.navigator.NavCallback;
import com.didi.hummer2.adapter.navigator.NavPage;
import com.didi.hummer2.compact.adapter.NavigatorSwitchAdapter;
import com.didi.hummer2.compact.utils.HMPLog;

import java.util.Map;

/**
 * Hummer2 的跳转实现改为老 Hummer 的代理实现，用于将 Hummer2 的跳转切换为老 Bundle 的跳转。
 */
public class HM2ProxyNavigatorAdapter implements INavigatorAdapter {

    public NavigatorSwitchAdapter switchAdapter;
    public com.didi.hummer.adapter.navigator.INavigatorAdapter hummer1Adapter;
    public INavigatorAdapter hummer2Adapter;

    public HM2ProxyNavigatorAdapter(NavigatorSwitchAdapter switchAdapter,
                                    com.didi.hummer.adapter.navigator.INavigatorAdapter hummer1Adapter,
                                    INavigatorAdapter hummer2Adapter) {
        this.switchAdapter = switchAdapter;
        this.hummer1Adapter = hummer1Adapter;
        this.hummer2Adapter = hummer2Adapter;

        // Only a warning is logged; a different Hummer2 adapter is still stored and used.
        if (!(hummer2Adapter instanceof HummerLaunchNavigatorAdapter)) {
            HMPLog.warn("HummerCompat", "hummer2 is not HummerLaunchNavigatorAdapter. ");
        }
    }

    /**
     * 关闭当前页面
     */
    @Override
    public void a(Context context, NavPage page) {
        // This and the other forwarding methods pass the Hummer2 page unchanged; only opening is
        // ever routed to Hummer1.
        hummer2Adapter.a(context, page);
    }

    /**
     * 打开页面
     */
    @Override
    public void b(Context context, NavPage page, NavCallback callback) {
        // The Hummer1 branch hands the page to convertPage, which reads its fields, so callers
        // must pass a non-null page.
        if (switchAdapter.shouldOpenWithHummer2(page)) {
            hummer2Adapter.b(context, page, callback);
        } else {
            hummer1Adapter.d(context, convertPage(page),
                    convertCallback(callback));
        }
    }

    @Override
    public void c(Context context, NavPage page) {
        hummer2Adapter.c(context, page);
    }

    /**
     * 关闭指定个数页面
     */
    @Override
    public void d(Context context, int count, NavPage page) {
        hummer2Adapter.d(context, count, page);
    }

    @Override
    public void e(Context context, NavPage page) {
        hummer2Adapter.e(context, page);
    }

    /**
     * Copies the same six fields as HMProxyNavigatorAdapter.convertPage in the other direction;
     * params is shared by reference.
     */
    public com.didi.hummer.adapter.navigator.NavPage convertPage(
            NavPage page) {
        com.didi.hummer.adapter.navigator.NavPage hummer1Page = new com.didi.hummer.adapter.navigator.NavPage();
        hummer1Page.id = page.id;
        hummer1Page.url = page.url;
        hummer1Page.sourcePath = page.sourcePath;
        hummer1Page.animated = page.animated;
        hummer1Page.closeSelf = page.closeSelf;
        hummer1Page.params = page.params;
        return hummer1Page;
    }

    public com.didi.hummer.adapter.navigator.NavCallback convertCallback(
            NavCallback callback) {
        // Wraps the callback; with a null callback any delivered result is dropped.
        return new HMNavCallback(callback);
    }

    /**
     * Keeps only the Hummer2 callback reference, so any Hummer1 result reaches the original caller
     * without conversion of the map.
     */
    public static class HMNavCallback
            implements com.didi.hummer.adapter.navigator.NavCallback {

        public NavCallback callback;

        public HMNavCallback(NavCallback callback) {
            this.callback = callback;
        }

        @Override
        public void a(Map<String, Object> result) {
            if (callback != null) {
                callback.a(result);
            }
        }
    }
}
