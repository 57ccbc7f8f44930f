/*
 * Converts script-facing HMLatLng lists into map SDK LatLng lists, one new LatLng per element in
 * the same order; input that CollectionUtil.isEmpty rejects yields a new empty list rather than
 * null.
 */
package com.didi.hummer_map.util;

import com.didi.hummer_map.model.HMLatLng;
import com.didi.map.outer.model.LatLng;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {

    public static List<LatLng> toLatLngList(List<HMLatLng> hmLatLngList) {
        List<LatLng> lastLngs = new ArrayList<>();
        if (!CollectionUtil.isEmpty(hmLatLngList)) {
            for (HMLatLng hmLatLng : hmLatLngList) {
                lastLngs.add(new LatLng(hmLatLng.getLat(), hmLatLng.getLng()));
            }
        }
        return lastLngs;
    }

}
