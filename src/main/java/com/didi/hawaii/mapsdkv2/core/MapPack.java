package com.didi.hawaii.mapsdkv2.core;

/**
 * What the map ships for its drawing: the route's default colour texture (the main route's
 * day texture), which a road line takes when it names none. Its grid of colour cells is the
 * renderer's, which can't be had, so it is kept as one cell.
 */
public final class MapPack {
    public static final String DEFAULT_ROUTE_TEXTURE_NAME = "color_texture.png";

    public static final Texture defaultRouteTexture = Texture.fromAsset(DEFAULT_ROUTE_TEXTURE_NAME, 1, 1);

    private MapPack() {
    }
}
