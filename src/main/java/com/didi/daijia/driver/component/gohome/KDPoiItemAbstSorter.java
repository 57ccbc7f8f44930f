/*
 * Strategy that orders converted place items and wraps them.
 */
package com.didi.daijia.driver.component.gohome;

import com.didi.daijia.driver.component.gohome.model.KDPoiItem;

import java.util.List;

public abstract class KDPoiItemAbstSorter {

    public abstract KDConvertPoiItems sort(List<KDPoiItem> item);
}
