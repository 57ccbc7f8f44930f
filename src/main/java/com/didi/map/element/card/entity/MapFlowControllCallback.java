/*
 * Callbacks each scene implements so the card can close or query its dialog and report a missing
 * address.
 */
package com.didi.map.element.card.entity;

/**
 * 各场景实现的地图卡片相关接口
 */
public interface MapFlowControllCallback {

    void onCloseCardDialog();

    boolean isCardDialogShow();

    void onAddressNotExists();

    default void onStationGuideClick() {
    }
}
