/*
 * Receives clicks on annotations, traffic icons, extension icons and POI icons. The bubble and
 * illegal-parking handlers default to empty bodies, so implementers may ignore them.
 */
package com.didi.map.core.element;

public interface OnMapElementClickListener {
    void onAnnoClick(MapAnnotation main);

    void onTrafficIconClick(MapTrafficIcon main);

    void onExtendIconClick(MapExtendIcon main);

    void onPoiIconClick(String poiid);

    default void onClickBubble(BaseClickBubbleParam param) {
    }

    /**
     * 违章停车蓝色热区点
     */
    default void onClickVioPark(VioParkContent main) { }
}
