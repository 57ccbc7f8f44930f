/*
 * Builds a DepartureBubble subclass by reflection through its public constructor that takes a
 * ViewGroup; a null argument or any failure in lookup or construction yields null.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DepartureBubbleFactory {

    public static   <T extends DepartureBubble> T createDepartureBubble(Class<T> clazz, ViewGroup departureWrapper) {
        if(clazz==null || departureWrapper==null)
            return null;
        try {
            Constructor<T> constructor = clazz.getConstructor(ViewGroup.class);
            return  constructor.newInstance(departureWrapper);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
