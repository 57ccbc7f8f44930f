/*
 * Operations a shield view wrapper offers for title text, visibility, dragging, sticky border
 * side, dashboard and refresh, plus forwarding of attach, detach and size changes.
 */
package com.didi.sdk.safetyguard.business;

import android.view.View;

import com.didi.sdk.safetyguard.ui.view.BaseShieldViewIcon;

public interface SafetyGuardViewProxy {

    void setTitleContent(String content, String type);

    void setVisibility(int visibility);

    void orderStatusChanged();

    int getStickyBorderSide();

    boolean isTitleExpand();

    void expandTitle(boolean isExpand);

    void onDetachedFromWindow();

    void onAttachedToWindow();

    void dragStart();
    void dragEnd();

    boolean openDashboard();

    void changeTitleDirection(int leftTop);

    boolean canDrag();

    View getShieldView();

    BaseShieldViewIcon getShieldIcon();

    void sizeChanged(int w, int h, int oldw, int oldh);

    void setRippleAnimationPadding(boolean isLeft);

    /**
     * Takes the same arguments as SafetyGuardViewInterface.View.update.
     */
    void update(String text, int animationType, String color, String event);

    void closeDashboard();

    void refresh();

    void refreshWithLocalStatus(int status);
}
