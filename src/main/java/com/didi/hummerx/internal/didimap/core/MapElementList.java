/*
 * A list of Hummer object ids that can be resolved through a given context into the native map
 * elements behind them.
 */
package com.didi.hummerx.internal.didimap.core;

import com.didi.common.map.internal.IMapElement;
import com.didi.hummer.context.HummerContext;

import java.util.ArrayList;
import java.util.List;

public class MapElementList extends ArrayList<HummerObjId> {

    /**
     * 取元素列表。
     * @return 元素列表。
     */
    public List<IMapElement> getList(HummerContext context) {
        List<IMapElement> mapElements = new ArrayList<>();
        Object hObj;
        for (HummerObjId objId : this) {
            hObj = objId.getHummerObject(context);
            // Ids whose object is missing or is not a MapElement are skipped; a MapElement whose
            // map element has not been set still adds a null entry.
            if (hObj instanceof MapElement) {
                mapElements.add(((MapElement)hObj).getMapElement());
            }
        }
        return mapElements;
    }
}
