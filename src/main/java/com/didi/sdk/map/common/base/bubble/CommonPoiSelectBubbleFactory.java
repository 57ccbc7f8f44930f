/*
 * Builds a bubble subclass by reflection through its (ViewGroup) or (ViewGroup, String)
 * constructor. A null class or container, or any reflection or constructor exception, yields null,
 * after a printed stack trace in the exception case, so callers must check the result.
 */
package com.didi.sdk.map.common.base.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class CommonPoiSelectBubbleFactory {

    public static <T extends BaseBubble> T createBubble(Class<T> clz, ViewGroup viewWrapperContainer) {
        if (clz == null || viewWrapperContainer == null) {
            return null;
        }
        try {
            // getConstructor finds only public constructors, so a non-public one ends in the
            // catch.
            Constructor<T> constructor = clz.getConstructor(ViewGroup.class);
            return constructor.newInstance(viewWrapperContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T extends BaseBubble> T createBubble(Class<T> clz, ViewGroup viewWrapperContainer, String poiConfirmMode) {
        if (clz == null || viewWrapperContainer == null) {
            return null;
        }
        try {
            // The mode string is passed through unchanged, null included.
            Constructor<T> constructor = clz.getConstructor(ViewGroup.class, String.class);
            return constructor.newInstance(viewWrapperContainer, poiConfirmMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
