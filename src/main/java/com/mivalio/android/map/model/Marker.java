package com.mivalio.android.map.model;

/** A mark placed on the map. */
public class Marker {
}
