/*
 * Input settings for opening a map flow card. The entrance type and the scene's control callback
 * are required at construction, while the card type and close-button hiding are set afterwards.
 * The close button stays shown unless setHideCloseButton(true) is called.
 */
package com.didi.map.element.card.entity;

import androidx.annotation.NonNull;

public class MapFlowInputConfig {
    private String entranceType;
    private MapFlowControllCallback mapFlowControllCallback;
    /**
     * Stays 0, which is MapFlowCardType.STATION_WELCOME_PAGE, when setCardType is never called.
     */
    private int cardType;
    private boolean isHideCloseButton;

    public MapFlowInputConfig(@NonNull String entranceType, @NonNull MapFlowControllCallback mapFlowControllCallback) {
        this.isHideCloseButton = false;
        this.entranceType = entranceType;
        this.mapFlowControllCallback = mapFlowControllCallback;
    }

    public int getCardType() {
        return cardType;
    }

    public String getEntranceType() {
        return entranceType;
    }

    public MapFlowControllCallback getMapFlowControllCallback() {
        return mapFlowControllCallback;
    }

    public boolean isHideCloseButton() {
        return isHideCloseButton;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setEntranceType(String entranceType) {
        this.entranceType = entranceType;
    }

    public void setHideCloseButton(boolean hideCloseButton) {
        isHideCloseButton = hideCloseButton;
    }

    /**
     * Unlike the constructor's annotated parameters, the setters do no null check and replace the
     * value as given.
     */
    public void setMapFlowControllCallback(MapFlowControllCallback mapFlowControllCallback) {
        this.mapFlowControllCallback = mapFlowControllCallback;
    }
}
