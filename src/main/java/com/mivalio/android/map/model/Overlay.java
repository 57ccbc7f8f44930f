package com.mivalio.android.map.model;

/** A layer drawn over the map. */
public class Overlay {
}
