/*
 * Static helpers that bridge common LatLng lists and the SDK's PolygonUtils geometry routines:
 * clipping one polygon against another and generating points around a circle. Each copies latitude
 * and longitude into SDK LatLng objects, calls PolygonUtils, and copies the result back into new
 * common LatLng objects. Null inputs or null SDK results end up as empty lists, never null.
 */
package com.didi.common.map.adapter.didiadapter;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.map.common.utils.PolygonUtils;

import java.util.ArrayList;
import java.util.List;

public class PolygonConverterUtils {

    public static List<List<LatLng>> clipPolygons(@NonNull List<LatLng> subject, @NonNull List<LatLng> clip, int direction) {

        List<com.didi.map.outer.model.LatLng> subjectTempList = new ArrayList<>();
        List<com.didi.map.outer.model.LatLng> clipTempList = new ArrayList<>();
        if (subject != null) {
            for (LatLng subjectItem : subject) {
                subjectTempList.add(new com.didi.map.outer.model.LatLng(subjectItem.latitude, subjectItem.longitude));
            }
        }
        if (clip != null) {
            for (LatLng clipItem : clip) {
                clipTempList.add(new com.didi.map.outer.model.LatLng(clipItem.latitude, clipItem.longitude));
            }
        }

        List<List<LatLng>> result = new ArrayList<>();
        // Each element of the SDK result is one output polygon. A null result leaves the returned
        // outer list empty.
        List<List<com.didi.map.outer.model.LatLng>> originalResult = PolygonUtils.clip(subjectTempList, clipTempList, direction);
        if (originalResult != null) {
            for (List<com.didi.map.outer.model.LatLng> originalResultItem : originalResult) {
                List<LatLng> tempList = new ArrayList<>();
                // A null inner polygon becomes an empty list that is still added, so the output
                // count matches the SDK's count. For example, an SDK result of [A, null] returns
                // [A', []].
                if (originalResultItem != null) {
                    for (com.didi.map.outer.model.LatLng newItem : originalResultItem) {
                        tempList.add(new LatLng(newItem.latitude, newItem.longitude));
                    }
                }
                result.add(tempList);
            }
        }

        return result;
    }

    public static List<LatLng> createCirclePoints(LatLng center, float radius) {
        // A null center returns an empty list without calling PolygonUtils.
        if (center == null) {
            return new ArrayList<>();
        }
        // The radius is forwarded unchanged. Only the center is converted to the SDK type.
        List<com.didi.map.outer.model.LatLng> list = PolygonUtils.generateCirclePoints(new com.didi.map.outer.model.LatLng(center.latitude,
                center.longitude), radius);

        List<LatLng> result = new ArrayList<>();
        // A null list from PolygonUtils yields an empty result. Otherwise the points are copied in
        // the SDK's order.
        if (list != null) {
            for (com.didi.map.outer.model.LatLng resultItem : list) {
                result.add(new LatLng(resultItem.latitude, resultItem.longitude));
            }
        }
        return result;
    }

}
