package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

/**
 * What a clicked route bubble hands to {@link OnMapElementClickListener#onClickBubble}; each kind
 * of bubble extends it with its own data.
 */
public class BaseClickBubbleParam {

    /** Where the bubble points on the route. */
    public LatLng latLng;
}
