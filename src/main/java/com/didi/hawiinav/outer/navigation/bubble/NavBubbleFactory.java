/*
 * Turns a NavBubbleOption into a map Bubble with up to five background overlays, one per direction
 * key, each anchored at a different edge or corner of the marker position. buildBubble reuses the
 * passed bubble or makes a new one, wipes its old overlays, then copies position, z-index and type
 * from the option and derives collision type and priority through BubbleManager. Each overlay's
 * BaseBubbleBitmapOpt is attached to the bubble id and kept as the overlay's resourcePaths, which
 * a loader such as ReasonForUnreasonableRouteBitmapLoader later reads to draw it.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.graphics.Rect;
import android.util.Pair;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.outer.model.MarkerOptions;

import java.util.HashMap;

public class NavBubbleFactory {
    public static Bubble buildBubble(Bubble bubble, NavBubbleOption option) {
        // Returns null when the option, its position or its bitmap map is missing, so callers must
        // handle a null result; a bubble passed in is left untouched in that case.
        if (option == null || option.getPosition() == null || option.getBitmaps() == null) {
            return null;
        }

        // markerOptions is only used when a new Bubble is built; a reused bubble keeps its own
        // options and only has its position moved.
        MarkerOptions markerOptions = new MarkerOptions(option.getPosition());
        if (bubble == null) {
            bubble = new Bubble(markerOptions);
        }
        // Clearing first lets the same bubble be rebuilt from new options without keeping overlays
        // from an earlier call.
        bubble.clearOverlayRect();
        bubble.position(option.getPosition());
        bubble.setNeedSelectBottomRect(true);
        bubble.setzIndex(option.getZIndex());
        bubble.setType(option.getType());
        // Collision type is always looked up for 16, whatever the option's type, while priority
        // follows the type just set.
        bubble.setCollisionType(BubbleManager.getCollisionType(16));
        bubble.setPriority(BubbleManager.getPriority(bubble.getType()));
        // hash stays 0 unless a bottom-left overlay is added, and it ends up in the show-info
        // string.
        int hash = 0;

        HashMap<Integer, Pair<BaseBubbleBitmapOpt, int[]>> bitmapRects = option.getBitmaps();
        if (null != bitmapRects) {
            //底部-中
            Pair<BaseBubbleBitmapOpt, int[]> centerRect = bitmapRects.get(NavBubbleOption.DIRECTION_BOTTOM_CENTER);
            if (null != centerRect) {
                centerRect.first.attachBubble(bubble.getId());
                Bubble.OverlayRect centerBackground = new Bubble.OverlayRect(bubble.getId());
                // Anchor (0.5, 1) puts the bottom middle of the image on the position, so the
                // image sits above the point.
                centerBackground.anchorX = 0.5f;
                centerBackground.anchorY = 1.f;
                //设置宽高
                centerBackground.width = centerRect.second[0];
                centerBackground.height = centerRect.second[1];
                centerBackground.resourcePaths = centerRect.first;
                bubble.addOverlayRect(centerBackground);
            }

            //底部-左
            Pair<BaseBubbleBitmapOpt, int[]> leftRect = bitmapRects.get(NavBubbleOption.DIRECTION_BOTTOM_LEFT);
            if (null != leftRect) {
                leftRect.first.attachBubble(bubble.getId());
                //设置宽高
                Bubble.OverlayRect leftBackground = new Bubble.OverlayRect(bubble.getId());
                leftBackground.width = leftRect.second[0];
                leftBackground.height = leftRect.second[1];
                // Anchors are fractions of width and height, so this keeps the anchor 16 units
                // inside the bottom-left corner: for a 100 by 50 overlay, anchorX = 0.16 and
                // anchorY = 1 - 0.32 = 0.68.
                leftBackground.anchorX = (0.f) + 16.f / leftBackground.width;
                leftBackground.anchorY = (1.f) - 16.f / leftBackground.height;
                //设置资源路径，根据此路径去加载
                leftBackground.resourcePaths = leftRect.first;
                // Rect takes left, top, right, bottom, so padding widens the collision area on the
                // left and bottom, the same sides as the anchored corner; the other corner
                // overlays follow the same pattern.
                leftBackground.paddingCollision = new Rect(option.getPadding(), 0, 0, option.getPadding());

                bubble.addOverlayRect(leftBackground);
                hash = leftBackground.hashCode();
            }

            //底部-右
            Pair<BaseBubbleBitmapOpt, int[]> topRect = bitmapRects.get(NavBubbleOption.DIRECTION_BOTTOM_RIGHT);
            if (null != topRect) {
                topRect.first.attachBubble(bubble.getId());
                //设置宽高
                Bubble.OverlayRect topBackground = new Bubble.OverlayRect(bubble.getId());
                topBackground.width = topRect.second[0];
                topBackground.height = topRect.second[1];
                // Anchor 16 units inside the bottom-right corner: for width 80, anchorX = 1 - 0.2
                // = 0.8.
                topBackground.anchorX = (1.f) - 16.f / topBackground.width;
                topBackground.anchorY = (1.f) - 16.f / topBackground.height;
                //设置资源路径，根据此路径去加载
                topBackground.resourcePaths = topRect.first;
                topBackground.paddingCollision = new Rect(0, 0, option.getPadding(), option.getPadding());
                bubble.addOverlayRect(topBackground);
            }

            //上-左
            Pair<BaseBubbleBitmapOpt, int[]> rightRect = bitmapRects.get(NavBubbleOption.DIRECTION_TOP_LEFT);
            if (null != rightRect) {
                rightRect.first.attachBubble(bubble.getId());
                //设置宽高
                Bubble.OverlayRect rightBackground = new Bubble.OverlayRect(bubble.getId());
                rightBackground.width = rightRect.second[0];
                rightBackground.height = rightRect.second[1];
                // Anchor 16 units inside the top-left corner: for 64 by 32, anchorX = 0.25 and
                // anchorY = 0.5.
                rightBackground.anchorX = 16.f / rightBackground.width;
                rightBackground.anchorY = 16.f / rightBackground.height;
                //设置资源路径，根据此路径去加载
                rightBackground.resourcePaths = rightRect.first;
                rightBackground.paddingCollision = new Rect(option.getPadding(), option.getPadding(), 0, 0);
                bubble.addOverlayRect(rightBackground);
            }

            //上-右
            Pair<BaseBubbleBitmapOpt, int[]> bottomRect = bitmapRects.get(NavBubbleOption.DIRECTION_TOP_RIGHT);
            if (null != bottomRect) {
                bottomRect.first.attachBubble(bubble.getId());
                //设置宽高
                Bubble.OverlayRect bottomBackground = new Bubble.OverlayRect(bubble.getId());
                bottomBackground.width = bottomRect.second[0];
                bottomBackground.height = bottomRect.second[1];
                // Anchor 16 units inside the top-right corner, measured from the right edge and
                // the top.
                bottomBackground.anchorX = (1.f) - 16.f / bottomBackground.width;
                bottomBackground.anchorY = 16.f / bottomBackground.height;
                //设置资源路径，根据此路径去加载
                bottomBackground.resourcePaths = bottomRect.first;
                bottomBackground.paddingCollision = new Rect(0, option.getPadding(), option.getPadding(), 0);
                bubble.addOverlayRect(bottomBackground);
            }

        }
        // Yields "true" or "false" followed by the bottom-left overlay's hashCode, or by 0 when
        // that overlay is absent.
        bubble.setShowInfo(option.isShowInfo() + String.valueOf(hash));
        return bubble;
    }

}
