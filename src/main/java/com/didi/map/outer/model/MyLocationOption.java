package com.didi.map.outer.model;

/**
 * How the map shows the driver's own place: the icon (and the one for a lost fix), its anchor,
 * the follow type (1 = only show the point, 2 = keep the camera on it), the place, and the look
 * and mode numbers the callers take from their settings.
 */
public class MyLocationOption {

    private final BitmapDescriptor icon;
    private final BitmapDescriptor disableIcon;
    private final float anchorU;
    private final float anchorV;
    private final int type;
    private final LatLng position;
    private final int style;
    private final int mode;

    public MyLocationOption(BitmapDescriptor icon, float anchorU, float anchorV, int type, LatLng position,
                            int style, int mode) {
        this(icon, null, anchorU, anchorV, type, position, style, mode);
    }

    public MyLocationOption(BitmapDescriptor icon, BitmapDescriptor disableIcon, float anchorU, float anchorV,
                            int type, LatLng position, int style, int mode) {
        this.icon = icon;
        this.disableIcon = disableIcon;
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.type = type;
        this.position = position;
        this.style = style;
        this.mode = mode;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public BitmapDescriptor getDisableIcon() {
        return disableIcon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public int getType() {
        return type;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getStyle() {
        return style;
    }

    public int getMode() {
        return mode;
    }
}
