package com.mivalio.android.map.core;

/** A vendor's locator on the map's context. */
public interface MapLocator {
}
