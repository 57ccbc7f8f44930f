/*
 * Rectangle given by its northeast and southwest corners, both null until set.
 */
package com.didi.ph.amp.model;

public class DDLatLngBounds {
    public DDLatLng northeast;
    public DDLatLng southwest;
}
