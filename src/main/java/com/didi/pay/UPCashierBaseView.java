/*
 * Base view for cashier pages that copies the logged-in user's phone and uid into
 * FusionBridgeModule's static fields at construction, and while attached to a window relays app
 * foreground and background events to its lifecycle. The listener is added in onAttachedToWindow
 * and removed in onDetachedFromWindow, so only attached views react. When AppManager's stack holds
 * activities, only the view whose context is the top activity relays the events; with an empty
 * stack every attached view does. reportInteractionTime sends a cost to the Hummer tracker under a
 * fixed key.
 */
package com.didi.pay;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.tracker.PerfCustomInfo;
import com.didi.pay.router.AppManager;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;

public abstract class UPCashierBaseView extends UPHMBaseView {
    public static final String interactionTimeKey = "interactionTime";
    public static final String interactionTimeLabel = "可交互时间";
    public static final String timeUnit = "ms";
    /**
     * Non-null exactly while a listener is registered with AnalysisActivityListener.
     */
    public AppStateListener appStateListener;

    public UPCashierBaseView(@NonNull Context context) {
        super(context);
        initBridgeUserInfo();
    }

    private void registerAppStateListener() {
        // Prevents a second listener from being added if the view is attached twice without a
        // detach.
        if (this.appStateListener != null) {
            return;
        }
        AppStateListener appStateListener = new AppStateListener() {
            @Override // com.didichuxing.omega.sdk.analysis.AppStateListener
            public void applicationForegrounded() {
                // Events are ignored until a lifecycle is available.
                if (UPCashierBaseView.this.getILifecycle() == null) {
                    return;
                }
                // For example, with two cashier activities stacked, only the view in the top one
                // gets onStart and onResume.
                if (!AppManager.getInstance().isStackEmpty()) {
                    if (UPCashierBaseView.this.getContext() == AppManager.getInstance().getTopActivity()) {
                        UPCashierBaseView.this.getILifecycle().onStart();
                        UPCashierBaseView.this.getILifecycle().onResume();
                    }
                } else {
                    UPCashierBaseView.this.getILifecycle().onStart();
                    UPCashierBaseView.this.getILifecycle().onResume();
                }
            }

            @Override // com.didichuxing.omega.sdk.analysis.AppStateListener
            public void applicationBackgrounded() {
                if (UPCashierBaseView.this.getILifecycle() == null) {
                    return;
                }
                // Pause precedes stop, mirroring the order of foreground's start then resume in
                // reverse.
                if (!AppManager.getInstance().isStackEmpty()) {
                    if (UPCashierBaseView.this.getContext() == AppManager.getInstance().getTopActivity()) {
                        UPCashierBaseView.this.getILifecycle().onPause();
                        UPCashierBaseView.this.getILifecycle().onStop();
                    }
                } else {
                    UPCashierBaseView.this.getILifecycle().onPause();
                    UPCashierBaseView.this.getILifecycle().onStop();
                }
            }
        };
        this.appStateListener = appStateListener;
        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    private void unregisterAppStateListener() {
        AppStateListener appStateListener = this.appStateListener;
        if (appStateListener != null) {
            AnalysisActivityListener.removeAppStateListener(appStateListener);
            // Clearing the field lets a later attach register a fresh listener.
            this.appStateListener = null;
        }
    }

    /**
     * Each constructor calls this, so the static fields hold the user seen at the latest view
     * creation, or empty strings when there is no login store.
     */
    public final void initBridgeUserInfo() {
        FusionBridgeModule.phone = OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getPhone();
        FusionBridgeModule.uid = OneLoginFacade.getStore() != null ? OneLoginFacade.getStore().getUid() : "";
    }

    public UPCashierBaseView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initBridgeUserInfo();
    }

    public UPCashierBaseView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initBridgeUserInfo();
    }

    /**
     * Records the cost with the fixed interactionTime key, label and millisecond unit under the
     * bundle URL.
     */
    public void reportInteractionTime(String msgEN, String msg, String unit, String bundleUrl, Object cost) {
        // msgEN, msg and unit are not used.
        PerfCustomInfo perfCustomInfo = new PerfCustomInfo(interactionTimeKey, interactionTimeLabel, timeUnit, cost);
        HummerAdapter.l("hummer_namespace_fin_cashier").o(bundleUrl, perfCustomInfo);
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerAppStateListener();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterAppStateListener();
    }
}
