/*
 * Holds the card view handed out through IMapFlowCardOutPutInterface, along with an entrance type
 * that only the second constructor sets. getView returns null until setCardView has been called.
 */
package com.didi.map.element.card.entity;

import android.view.View;

/**
 * 地图卡片对外数据Model
 */
public class MapFlowCardOutPutModel implements IMapFlowCardOutPutInterface {
    private String entranceType;
    private View cardView;

    public MapFlowCardOutPutModel() {
    }

    public MapFlowCardOutPutModel(String entranceType) {
        this.entranceType = entranceType;
    }

    @Override
    public View getView() {
        return cardView;
    }

    public void setCardView(View cardView) {
        this.cardView = cardView;
    }
}
