/*
 * Mutable carrier with public fields and no validation. showInvalidPoi starts false, and every
 * reference field stays null until the caller sets it.
 */
package com.didi.map.element.card;

import android.content.Context;

import com.didi.map.element.card.gallery.model.DepartureLiveGalleryPageId;

/**
 * 选点页加载地图元素场景Param
 */
public class MapFlowSceneParam {

    /**
     * 当前选点页
     */
    public String pageId;
    public String entrancePageId;

    /**
     * 是否是选点页逻辑选的点无效
     */

    public boolean showInvalidPoi = false;

    public DepartureLiveGalleryPageId liveGalleryPageId;

    /**
     * 当前上下文
     */
    public Context context;

    public IMapFlowSceneInfo sceneInfo;

}
