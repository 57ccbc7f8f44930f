package com.didi.map.alpha.maps.internal;

/**
 * Keeps the label bubbles drawn beside the routes (road names, jams, multi-route labels): whether
 * they show at all, which kinds are switched on, and who hears a tap that selects a route by its
 * label. Its nested types are what the navigation view and the bubble drawers hand it.
 */
public class LableMarkerManager {

    private boolean visible = true;
    private BubblesSwitch bubblesSwitch = new BubblesSwitch();
    private OnSelectMapRouteIdListener onSelectMapRouteIdListener;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** A null switch keeps the current one. */
    public void setBubblesSwitch(BubblesSwitch bubblesSwitch) {
        if (bubblesSwitch != null) {
            this.bubblesSwitch = bubblesSwitch;
        }
    }

    public BubblesSwitch getBubbleSwitch() {
        return bubblesSwitch;
    }

    public void setOnSelectMapRouteIdListener(OnSelectMapRouteIdListener listener) {
        this.onSelectMapRouteIdListener = listener;
    }

    /** Hears which route the driver selected by tapping its label. */
    public interface OnSelectMapRouteIdListener {
        void selectRouteId(long routeId);
    }

    /** Which label bubbles may show; while the navigation animation runs they stay hidden. */
    public static class BubblesSwitch {
        public boolean isNaviAnimationState;
    }

    /**
     * What a jam (block) bubble is drawn from: its text ("distance_time[_...]"), text size,
     * colours and padding, the nine-patch background file, the kind of bubble, and for kind 5
     * the picture of the jam.
     */
    public static class BlockBubbleParams {
        public String text;
        public float textSize;
        public int[] textColors;
        public int[] padding;
        public String fileName;
        public int blockBubbleType;
        public String thumbUrl;
    }
}
