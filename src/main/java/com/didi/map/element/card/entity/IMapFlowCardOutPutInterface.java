/*
 * Contract through which callers obtain a map flow card's view.
 */
package com.didi.map.element.card.entity;

import android.view.View;

/**
 * 地图卡片对外数据接口
 */
public interface IMapFlowCardOutPutInterface {

    View getView();
}
