/*
 * Draws route traffic-light bubbles and keeps a cache of four overlay rects, one per anchor
 * corner, built on the first load that finds a rect. loadBitmap takes the rect at the index from
 * the bubble or else from the cache, draws from its TrafficLightBitmapOpt, then copies the
 * bubble's first rect's resource data and size into each cached rect. clear() empties the cache so
 * the next load rebuilds it.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didichuxing.dfbasesdk.utils.DisplayUtils;
import com.didi.map.alpha.maps.internal.ILableBubble;
import com.didi.map.alpha.maps.internal.RouteTrafficLightBubble;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteTrafficBubbleBitmapLoader extends BaseBubbleBitmapLoader {

    public static final String TAG = "RouteTrafficBubbleBitmapLoader";

    /**
     * Anchor (x, y) pairs indexed by pos 0 to 3.
     */
    private static final float[][] anchors = {
            {1, 1}, {1, 0}, {0, 1}, {0, 0}
    };
    private final ILableBubble mTrafficLightBubble;

    public RouteTrafficBubbleBitmapLoader(@NonNull Context context, ILableBubble trafficLightBubble) {
        super(context);
        this.mTrafficLightBubble = trafficLightBubble;
    }

    /**
     * Shared by every bubble this loader draws; its rects keep the id of the bubble that built
     * them.
     */
    List<Bubble.OverlayRect> rects = new ArrayList<>();

    private Bubble.OverlayRect getTrafficLightBubbleRect(Bubble bubble,  String content, int pos, int index, Rect paddingCollision) {
        float anchorX = anchors[pos][0];
        float anchorY = anchors[pos][1];
        // Content of three or more characters gives 127 dp, otherwise 112 dp; the cache passes "",
        // so its rects start at 112 by 64 dp.
        int width = DisplayUtils.dpToPx(context, content.length() >= 3 ? 127 : 112);
        int height = DisplayUtils.dpToPx(context, 64);
        Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
        overlayRect.anchorX = anchorX;
        overlayRect.anchorY = anchorY;
        overlayRect.width = width;
        overlayRect.height = height;
        overlayRect.index = index;
        overlayRect.paddingCollision = paddingCollision;

        return overlayRect;
    }

    public void clear() {
        if (CollectionUtil.isEmpty(rects)) return;
        rects.clear();
    }


    /**
     * Returns null before the cache is built or past its end; a negative index throws.
     */
    public Bubble.OverlayRect getOverlayRect(int index ) {
        if (rects == null ||index >= rects.size()) {
            return null;
        }
        return rects.get(index );
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {

        final Bubble.OverlayRect overlayRect = bubble.getOverlayRect(index);
        if (overlayRect == null ) {
            HWLog.j("RouteTrafficLight", "loadBubbleBitmap overlay null=" + index + "====" + bubble.getOverlayRectCnt() + "===" + bubble);
        }
        // The cache only serves after it is built, so a missing rect on the very first load still
        // returns null.
        Bubble.OverlayRect cacheRect = overlayRect == null ? getOverlayRect(index) : overlayRect;
        if(cacheRect == null){
            HWLog.j("RouteTrafficLight", "loadBubbleBitmap cache rect empty");
            return null;
        }
        if (CollectionUtil.isEmpty(rects)) {
            // Added with pos 2, 0, 1, 3, so cache index 0 anchors at (0,1), 1 at (1,1), 2 at (1,0)
            // and 3 at (0,0).
            rects.add(getTrafficLightBubbleRect(bubble,"", 2, rects.size(), RouteTrafficLightBubble.trafficDirPadding(context, 2)));
            rects.add(getTrafficLightBubbleRect(bubble,"", 0, rects.size(), RouteTrafficLightBubble.trafficDirPadding(context, 0)));
            rects.add(getTrafficLightBubbleRect(bubble,"", 1, rects.size(), RouteTrafficLightBubble.trafficDirPadding(context, 1)));
            rects.add(getTrafficLightBubbleRect(bubble,"", 3, rects.size(), RouteTrafficLightBubble.trafficDirPadding(context, 3)));
        }

        // 取当前 rect 的资源信息；缓存的 rect 之后同步为 0 index 的资源信息
        TrafficLightBitmapOpt cacheData = (TrafficLightBitmapOpt) cacheRect.resourcePaths;

        // This data is read before the sync below, so this load draws the rect's own data even if
        // the cache is then overwritten.
        String bgResId = cacheData.getFileName(0);

        int direction = cacheData.getDirection();

        if (! CollectionUtil.isEmpty(bubble.getOverLayRects())) {
            Bubble.OverlayRect overlayRect1 =  bubble.getOverlayRect( 0 );
            // When rect 0 is missing, the cache copies from the current rect instead.
            if(overlayRect1 != null)
                cacheRect = overlayRect1;
            if(! CollectionUtil.isEmpty(rects)) {
                for (Bubble.OverlayRect rect : rects) {
                    rect.resourcePaths = cacheRect.resourcePaths;
                    rect.width = cacheRect.width;
                    rect.height = cacheRect.height;
                }
            }
        }

        return mTrafficLightBubble.getMarkerBitmap(context, cacheData.getContent(), cacheData.getCount(), bgResId, "", true, direction);
    }
}
