/*
 * Shows and hides three independent tip popups anchored to views supplied by script. Each tip kind
 * has its own static slot, so a later call can replace or dismiss it. The map-refresh and go-home
 * tips are shown by a delayed task whose identity is stored in a volatile pending field. That task
 * acts only if it is still the stored one, so a newer show or a dismiss disarms an older task
 * without removing it from the handler. The no-scooter tip shows at once and arms a five-second
 * auto-dismiss guarded the same way.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.text.TextUtils;

import com.didi.onecar.widget.TipsView;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.sdk.util.UiThreadHandler;

@KeepClassMember
@Component("TipsViewUtil")
public class TipsViewUtil {
    /**
     * The tip currently on screen for each kind, or null. A show replaces it and the matching
     * dismiss clears it.
     */
    private static TipsView sMapRefreshTip;
    private static TipsView sGoScooterTips;
    private static TipsView sGoHomeBusTip;
    /**
     * The latest scheduled task for each kind. A task that no longer matches its field returns
     * without acting.
     */
    private static volatile Runnable sMapRefreshPending;
    private static volatile Runnable sGoScooterAutoDismiss;
    private static volatile Runnable sGoHomeBusPending;

    /**
     * 显示上报地图刷新前文字提示
     * @param component             component
     * @param text                  提示文字
     */
    @JsMethod("showMapRefreshTip")
    public static void showMapRefreshTip(final HMBase component, final String text) {
        // Invalid input returns before the pending field is written, so a tip scheduled by an
        // earlier call still appears.
        if(component == null || TextUtils.isEmpty(text)){
            return;
        }
        // 延迟 500 毫秒显示
        UiThreadHandler.postDelayed(sMapRefreshPending = new Runnable() {
            @Override
            public void run() {
                // Example: shows at 0 ms and 200 ms schedule tasks for 500 ms and 700 ms. The
                // first task finds the second one stored and returns, so only the later text
                // appears.
                if (sMapRefreshPending != this) {
                    return;
                }
                // Cleared before showing, so a dismiss that arrives afterwards finds no pending
                // task and only removes the visible tip.
                sMapRefreshPending = null;
                try {
                    // This runs 500 ms after the call; a dismiss within that window
                    // cancels it, and an earlier tip is dismissed before it is replaced.
                    if (sMapRefreshTip != null) {
                        sMapRefreshTip.dismiss();
                    }
                    sMapRefreshTip = new TipsView(component.getContext(), text);
                    sMapRefreshTip.showAt(component.getView(), 2);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }
    /**
     * 取消上报地图刷新前文字提示
     */
    @JsMethod("dismissMapRefreshTip")
    public static void dismissMapRefreshTip() {
        // Nulling the token makes any task still inside its 500 ms delay return without showing.
        sMapRefreshPending = null;
        if(sMapRefreshTip != null ){
            sMapRefreshTip.dismiss();
            sMapRefreshTip = null;
        }
    }
    /**
     * 在代驾接话页面显示 Tips，5 秒后自动消失
     */
    @JsMethod("showNoScooterTipsInAcceptView")
    public static void showNoScooterTipsInAcceptView(final HMBase component, final String text) {
        // Shown on the next UI-thread turn with no delay. A tip of this kind that is still showing
        // is dismissed first, so only one is visible.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(sGoScooterTips != null && sGoScooterTips.isShowing()){
                        sGoScooterTips.dismiss();
                    }
                    sGoScooterTips = new TipsView(component.getContext(), text);
                    sGoScooterTips.showAt(component.getView(), 2);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // 如果未主动取消 Tips，则 5 秒后自动取消
        UiThreadHandler.postDelayed(sGoScooterAutoDismiss = new Runnable() {
            @Override
            public void run() {
                try {
                    // A later show supersedes this delayed dismiss, so only the latest one acts.
                    if (sGoScooterAutoDismiss != this) {
                        return;
                    }
                    sGoScooterAutoDismiss = null;
                    if(sGoScooterTips != null) {
                        sGoScooterTips.dismiss();
                        sGoScooterTips = null;
                    }
                } catch (Exception e) {
                }
            }
        }, 5 * 1000);
    }

    /**
     * 显示回家接到北京单后，mapview所加的tips提示
     * @param component             component
     * @param text                  提示文字
     */
    @JsMethod("showGoHomeBusTip")
    public static void showGoHomeBusTip(final HMBase component, final String text) {
        if(component == null || TextUtils.isEmpty(text)){
            return;
        }
        // Uses the same token scheme as the map-refresh tip but its own pending field, so the two
        // kinds never cancel each other.
        UiThreadHandler.postDelayed(sGoHomeBusPending = new Runnable() {
            @Override
            public void run() {
                if (sGoHomeBusPending != this) {
                    return;
                }
                sGoHomeBusPending = null;
                try {
                    if (sGoHomeBusTip != null) {
                        sGoHomeBusTip.dismiss();
                    }
                    sGoHomeBusTip = new TipsView(component.getContext(), text);
                    sGoHomeBusTip.showAt(component.getView(), 3);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }
    /**
     * 取消回家接到北京单后，mapview所加的tips提示
     */
    @JsMethod("dismissGoHomeBusTip")
    public static void dismissGoHomeBusTip() {
        // Cancels a pending show and hides the visible go-home tip. With nothing pending or shown,
        // it only clears the already null fields.
        sGoHomeBusPending = null;
        if(sGoHomeBusTip != null ){
            sGoHomeBusTip.dismiss();
            sGoHomeBusTip = null;
        }
    }

}
