package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;

/**
 * A marker that can show an info window: besides the marker's option, whether the window counts
 * in the best view and the window's drawing order.
 */
public class GLMarkerInfo extends GLMarker {

    public GLMarkerInfo(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(viewManager, option);
    }

    public static class Option extends GLMarker.Option {
        public boolean bestViewInclude;
        public int infoWindowZindex;

        public void setBestViewInclude(boolean bestViewInclude) {
            this.bestViewInclude = bestViewInclude;
        }

        public void setInfoWindowZindex(int infoWindowZindex) {
            this.infoWindowZindex = infoWindowZindex;
        }
    }
}
