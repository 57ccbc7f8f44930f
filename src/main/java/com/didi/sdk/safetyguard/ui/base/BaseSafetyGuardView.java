package com.didi.sdk.safetyguard.ui.base;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.business.SafetyGuardViewProxy;
import com.didi.sdk.safetyguard.ui.view.AnimationHolder;
import com.didi.sdk.safetyguard.ui.view.BaseShieldViewIcon;

/**
 * Abstract base implementation of the dashboard logical proxy SafetyGuardViewProxy.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseSafetyGuardView implements SafetyGuardViewProxy {

    /**
     * SafetyGuardView.
     */
    public SafetyGuardView mView;

    /**
     * Context.
     */
    protected Context mContext;

    /**
     * Animation holder, implementation of different security shield animation behavior.
     */
    protected AnimationHolder mAnimationHolder;

    /**
     * <p>是否可拖动</p>
     * 一些业务在行中不支持拖动，此处根据业务逻辑设置
     */
    public boolean mCanDrag = false;

    /**
     * Dashboard logical layer presenter.
     */
    public SafetyGuardViewInterface.Presenter mPresenter;

    /**
     * Constructor.
     */
    public BaseSafetyGuardView(@NonNull SafetyGuardView safetyGuardView) {
        // Order matters: getPresenter is called from this constructor before subclass fields are
        // set, so an override must not depend on subclass state.
        mView = safetyGuardView;
        mContext = mView.getContext();
        mPresenter = getPresenter();
    }

    /**
     * abstract function, will be implemented in child class.
     *
     * @return SafetyGuardViewInterface.Presenter
     */
    @NonNull
    public abstract SafetyGuardViewInterface.Presenter getPresenter();

    /**
     * Refresh with local status.
     *
     * @param status
     */
    @Override
    public void refreshWithLocalStatus(int status) {
    }

    /**
     * Called when the status of the order changes.
     */
    @Override
    public void orderStatusChanged() {
    }

    /**
     * Refresh.
     */
    @Override
    public void refresh() {
    }

    /**
     * update engine data.
     *
     * @param title
     * @param level
     * @param colorValue
     * @param msgText
     */
    @Override
    public void update(String title, int level, String colorValue, String msgText) {
        // The title is shown only when there is no message text. When a message is present, the
        // message panel is used instead.
        if (TextUtils.isEmpty(msgText) && !TextUtils.isEmpty(title)) {
            setTitleContent(title, colorValue);
        }

        // The message panel is updated even when there is no animation holder, and it may receive
        // null or empty text.
        updateMsgPanel(msgText);
        if (mAnimationHolder == null) {
            return;
        }

        // update background color.
        if (!TextUtils.isEmpty(colorValue)) {
            mAnimationHolder.updateBg(colorValue);
        }
        // update animation.
        mAnimationHolder.updateAnimation(level);
    }

    /**
     * update engine data in message box, sub class's implementation.
     *
     * @param msgText
     */
    public void updateMsgPanel(String msgText) {
    }

    /**
     * open dashboard.
     *
     * @return
     */
    @Override
    public boolean openDashboard() {
        return mPresenter.openDashboard();
    }

    /**
     * get shield icon object, child class implementation.
     *
     * @return
     */
    @NonNull
    @Override
    public abstract BaseShieldViewIcon getShieldIcon();

    /**
     * close dashboard.
     */
    @Override
    public void closeDashboard() {
        mPresenter.dismissWindow();
    }

    /**
     * expand title.
     *
     * @param isExpanded
     */
    @Override
    public void expandTitle(boolean isExpanded) {
    }

    /**
     * Whether the title is expanded.
     *
     * @return true if the title view is expanded
     */
    @Override
    public boolean isTitleExpand() {
        return true;
    }

    /**
     * Change the direction of the arrow.
     *
     * @param direction
     */
    @Override
    public void changeTitleDirection(int direction) {
        if (mAnimationHolder == null) {
            return;
        }
        // restart cyclic animators.
        mAnimationHolder.startCyclicAnimators();
    }

    /**
     * Set view visibility.
     *
     * @param visibility
     */
    @Override
    public void setVisibility(int visibility) {
        // The visibility argument is ignored. The decision uses the view's current visibility, so
        // this must be called after the view's visibility has changed.
        if (null == mAnimationHolder) {
            return;
        }

        if (mView.getVisibility() == View.VISIBLE) {
            mAnimationHolder.startCyclicAnimators();
        } else {
            mAnimationHolder.stopCyclicAnimators();
        }
    }

    /**
     * Change view size.
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    public void sizeChanged(int w, int h, int oldw, int oldh) {
        if (null == mAnimationHolder) {
            return;
        }

        // Resizing only restarts the animators, and only while the view is visible. It never stops
        // them.
        if (mView.getVisibility() == View.VISIBLE) {
            mAnimationHolder.startCyclicAnimators();
        }
    }

    /**
     * Drag start.
     */
    @Override
    public void dragStart() {
    }

    /**
     * Drag end.
     */
    @Override
    public void dragEnd() {
        mPresenter.dragEnd();
    }

    /**
     * View attached to window.
     */
    @Override
    public void onAttachedToWindow() {
        mPresenter.attached(mView);
    }

    /**
     * View detached.
     */
    @Override
    public void onDetachedFromWindow() {
        mPresenter.detached();
    }
}
