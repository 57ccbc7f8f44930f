/*
 * Holds the settings NavBubbleFactory reads to build a navigation bubble: position, z-index, type,
 * collision padding, a show-info flag and per-direction bitmap options with their sizes. Setters
 * return this so calls can be chained; the loader is fixed at construction and is not read by the
 * factory.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.util.Pair;

import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.BaseBubbleBitmapOpt;
import com.didi.map.outer.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class NavBubbleOption {
    /**
     * 底部-中
     */
    public static final int DIRECTION_BOTTOM_CENTER = 0;
    /**
     * 底部-左
     */
    public static final int DIRECTION_BOTTOM_LEFT = 1;
    /**
     * 底部-右
     */
    public static final int DIRECTION_BOTTOM_RIGHT = 2;
    /**
     * 上-左
     */
    public static final int DIRECTION_TOP_LEFT = 3;
    /**
     * 上-右
     */
    public static final int DIRECTION_TOP_RIGHT = 4;

    public final BaseBubbleBitmapLoader loader;
    public LatLng position;
    /**
     * @see BaseBubbleBitmapLoader
     */
    public HashMap<Integer, Pair<BaseBubbleBitmapOpt, int[]>> bitmaps = new HashMap<>(4);
    /**
     * Defaults are z-index 13 and type 16.
     */
    public int zIndex = 13;
    public boolean showInfo = false;

    public int type = 16;

    public BaseBubbleBitmapLoader getLoader() {
        return loader;
    }

    /**
     * Padding is added to the collision rect on two sides of each corner overlay; the
     * bottom-center overlay ignores it.
     */
    public int padding = 0;

    public int getPadding() {
        return padding;
    }

    public LatLng getPosition() {
        return position;
    }

    public HashMap<Integer,Pair<BaseBubbleBitmapOpt,int[]>> getBitmaps() {
        return bitmaps;
    }

    public int getType() {
        return type;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isShowInfo(){return showInfo;}

    public NavBubbleOption(BaseBubbleBitmapLoader loader) {
        this.loader = loader;
    }

    /**
     * A null opt is ignored, and adding the same direction twice replaces the earlier entry. The
     * rect array is stored as given, not copied.
     */
    public NavBubbleOption addBitmap(@Directions int direction,  BaseBubbleBitmapOpt baseBubbleBitmapOpt,int[] rect) {
        if (baseBubbleBitmapOpt != null) {
            // bitmaps is public and can be set to null, so it is recreated before use.
            if (null == bitmaps) {
                bitmaps = new HashMap<>(4);
            }
            Pair<BaseBubbleBitmapOpt,int[]> pair = new Pair<>(baseBubbleBitmapOpt,rect);
            bitmaps.put(direction, pair);
        }
        return this;
    }

    public NavBubbleOption setPadding(int padding) {
        this.padding = padding;
        return this;
    }
    public NavBubbleOption setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
        return this;
    }


    public NavBubbleOption setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    public NavBubbleOption setType(int type) {
        this.type = type;
        return this;
    }


    public NavBubbleOption setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Source retention means the annotation only marks direction parameters for tools and is
     * absent from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Directions{}
}
