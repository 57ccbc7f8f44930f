package com.didi.hawaii.mapsdkv2.core;

/**
 * The base map's resource data (styles, icons, the world's resource files), which the engine
 * reads; the map context keeps the base map's, and the data-update handlers are handed it. The
 * engine, which fills it, can't be had here, so it holds nothing yet.
 */
public final class BaseMapData {
}
