/*
 * Lets callers plug in a strategy that reorders POIs and reports the result.
 */
package com.didi.alvilix.driver.base.module.search.util;

import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;

import java.util.List;

public abstract class KDPoiItemAbstSorter {
    public abstract KDConvertPoiItems sort(List<KDPoiItem> poiItems);
}
