package com.didi.map.outer.model;

/** Where a marker is drawn among the map's layers. */
public enum RenderOrder {
    Default
}
