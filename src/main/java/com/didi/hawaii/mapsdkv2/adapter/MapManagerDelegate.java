package com.didi.hawaii.mapsdkv2.adapter;

import com.didi.map.alpha.maps.internal.IMapControlDelegate;

/**
 * The map's control delegate that the route-reason icons are created with.
 */
public class MapManagerDelegate implements IMapControlDelegate {
}
