package com.didi.map.alpha.maps.internal;

/**
 * The map's control delegate as the map's overlay delegates hold it (MapManagerDelegate).
 */
public interface IMapControlDelegate {
}
