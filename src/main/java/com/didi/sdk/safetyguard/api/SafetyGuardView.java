/*
 * Shield widget that hands its rendering to a passenger or driver proxy, chosen at construction
 * from the core's client type. Clicks open the proxy's dashboard between SceneEventListener hooks.
 * A scene-parameters callback supplies page and order data, and setting one for a live order
 * triggers a refresh. While attached it listens for a local refresh broadcast, and FloatDragLayout
 * drives its dragging state and docking side.
 */
package com.didi.sdk.safetyguard.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.business.SafetyGuardViewProxy;
import com.didi.sdk.safetyguard.ui.driver.DrvSafetyGuardView;
import com.didi.sdk.safetyguard.ui.passenger.PsgSafetyGuardView;
import com.didi.sdk.safetyguard.util.CommonUtil;

/**
 * <p>安全保障显示组件</p>
 */
public class SafetyGuardView extends FrameLayout implements View.OnClickListener,  SafetyGuardViewInterface.View {

    /**
     * Docking sides, read by FloatDragLayout to pick clamp bounds and gravity.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private SafetyGuardViewProxy mViewProxy;

    private ISceneParameters mParametersCallback;

    private SceneEventListener mEventListener;

    private SafetyEventListener mSafetyEventListener;

    private boolean mIsDragging;

    public SafetyGuardView(Context context) {
        super(context);
        initView();
    }

    public SafetyGuardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SafetyGuardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SafetyGuardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor ends here, so the core must already report client type 0 or 1 when the
     * view is created, or construction throws.
     */
    private void initView() {
        // 0: 乘客端, 1: 司机端
        if (SafetyGuardCore.getInstance().getClientType() == 0) {
            mViewProxy = new PsgSafetyGuardView(this);
        } else if (SafetyGuardCore.getInstance().getClientType() == 1) {
            mViewProxy = new DrvSafetyGuardView(this);
        } else {
            throw new IllegalStateException("Role is wrong!");
        }
    }

    @Override
    public void onClick(View v) {
        // beforeShowDialog fires on every click; onShowDialog fires only when the proxy reports
        // that the dashboard opened.
        if (mEventListener != null) {
            mEventListener.beforeShowDialog();
        }

        if (mViewProxy.openDashboard()) {
            if (mEventListener != null) {
                mEventListener.onShowDialog();
            }
        }
    }

    /**
     * FloatDragLayout uses this view's width to bound horizontal drags.
     */
    public View getShield() {
        return mViewProxy.getShieldView();
    }

    @Override
    public void update(String title, int titleIcon, String desc, String safeService) {
        mViewProxy.update(title, titleIcon, desc, safeService);
    }

    @Override
    public ISceneParameters getParametersCallback() {
        return mParametersCallback;
    }

    public void setParametersCallback(ISceneParameters callback) {
        // A null callback is ignored and the previous one is kept.
        if (callback == null) {
            return ;
        }
        mParametersCallback = callback;

        // Refreshes only for a live order. Order id "123" with STATUS_ONGOING refreshes, while an
        // empty id, STATUS_PRE or STATUS_OTHER skips it. The refresh throws if the core is not
        // initialized.
        if (!TextUtils.isEmpty(mParametersCallback.getOrderId())
                && mParametersCallback.getOrderStatus() != ISceneParameters.OrderStatus.STATUS_PRE
                && mParametersCallback.getOrderStatus() != ISceneParameters.OrderStatus.STATUS_OTHER) {
            refresh();
        }
    }

    @Override
    public SceneEventListener getSceneEventListener() {
        return mEventListener;
    }

    public void setSceneEventListener(SceneEventListener listener) {
        mEventListener = listener;
    }

    @Override
    public SafetyEventListener getSafetyEventListener() {
        // A per-view listener takes priority; otherwise the core's global listener, set through
        // SafetyGuardMgr, is returned.
        if (mSafetyEventListener != null) {
            return mSafetyEventListener;
        } else {
            return SafetyGuardCore.getInstance().getEventListener();
        }
    }

    public void setSafetyEventListener(SafetyEventListener listener) {
        mSafetyEventListener = listener;
    }

    @Override
    public void expandText(boolean expand) {
        mViewProxy.expandTitle(expand);
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    public void dismissWindow() {
        mViewProxy.closeDashboard();
    }

    @Override
    public void setVisibility(int visibility) {
        // The frame changes first, then the proxy is told the new visibility.
        super.setVisibility(visibility);

        mViewProxy.setVisibility(visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewProxy.sizeChanged(w, h, oldw, oldh);
    }

    public boolean isExpand() {
        return mViewProxy.isTitleExpand();
    }

    public void changeTitleDirection(int direction) {
        mViewProxy.changeTitleDirection(direction);
    }

    public int getStickyBorderSide() {
        return mViewProxy.getStickyBorderSide();
    }

    public void refresh() {
        // Refreshing while the core reports itself uninitialized throws instead of reaching the
        // proxy; refreshWithLocalStatus uses the same guard.
        if (!SafetyGuardCore.getInstance().isInit()) {
            throw new IllegalStateException("SafetyGuardManage is not init!");
        }
        mViewProxy.refresh();
    }

    public void refreshWithLocalStatus(int status){
        if (!SafetyGuardCore.getInstance().isInit()) {
            throw new IllegalStateException("SafetyGuardManage is not init!");
        }
        mViewProxy.refreshWithLocalStatus(status);
    }

    public void orderStatusChanged() {
        mViewProxy.orderStatusChanged();
    }

    /**
     * Calls refresh on every broadcast it receives.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SafetyGuardView.this.refresh();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and unregistered from LocalBroadcastManager on each detach.
        CommonUtil.registerLocalReceiver(getContext(), mRefreshReceiver, "action.REFRESH_MAIN_VIEW");

        mViewProxy.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRefreshReceiver);

        mViewProxy.onDetachedFromWindow();
    }

    public boolean canDrag() {
        return mViewProxy.canDrag();
    }

    /**
     * The title collapses while dragging and expands afterwards. dragEnd runs only on a
     * true-to-false change and before the flag clears, so isDragging still reads true inside it.
     * dragStart runs on every true call, after the flag is set.
     */
    protected void setDraggingStatus(boolean isDragging) {
        expandText(!isDragging);

        if (mIsDragging && !isDragging) {
            mViewProxy.dragEnd();
        }

        mIsDragging = isDragging;
        if (isDragging) {
            mViewProxy.dragStart();
        }
    }
}
