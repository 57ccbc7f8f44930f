/*
 * Adds and maintains accident bubbles on the map's bubble layer for a navigation view.
 * buildAccidentOption turns image paths, a position, the night mode and a popup message into a
 * NavBubbleOption with four images, backed by an AccidentBitmapLoader, and addBubbleToMap hands
 * that option to the bubble manager. The update, night, visibility, click and remove methods look
 * the bubble up again by id. Every method fetches the map from navView on each call and does
 * nothing, or returns NO_BUBBLE_ID, when the map or its bubble manager is missing.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawiinav.outer.navigation.INavigationView;
import com.didi.map.base.bubble.BaseBubbleBitmapOpt;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;

public class NavBubbleDelegate {

    /**
     * Returned when no bubble could be added; the other methods return at once when passed it.
     */
    public static final long NO_BUBBLE_ID = -1L;

    public INavigationView navView;

    /**
     * Inclusive zoom bounds read by isZoomInRange.
     */
    public int minZoom = 15;
    public int maxZoom = 20;
    
    public NavBubbleDelegate(INavigationView navView) {
        this.navView = navView;
    }

    /**
     * Returns the new bubble's id, or NO_BUBBLE_ID when the options cannot be built or the map is
     * unavailable.
     */
    public long addAccidentBubble(String[] imagePath, LatLng position, boolean isNightMode, final String popupMsg,
                                  AsyncNetUtils.Callback imageLoadCallback) {
        NavBubbleOption bubbleOption = buildAccidentOption(imagePath, position, isNightMode, popupMsg,
                imageLoadCallback);
        if (bubbleOption == null) {
            return NO_BUBBLE_ID;
        }
        return addBubbleToMap(bubbleOption);
    }


    /**
     * Returns null for a null or empty imagePath or a missing map view. Day and night differ only
     * in text colour and in the four nine-patch backgrounds. Apart from its background, each of
     * the four options is identical.
     */
    public final NavBubbleOption buildAccidentOption(String[] imagePath, LatLng position, boolean isNightMode,
                                                 final String popupMsg, AsyncNetUtils.Callback imageLoadCallback) {
        if (imagePath == null || imagePath.length == 0) {
            return null;
        }
        DidiMap map = getMap(navView);
        if (map == null || map.getMapView() == null) {
            return null;
        }
        AccidentBitmapLoader loader = new AccidentBitmapLoader(map.getMapView().getContext());
        String leftDetail = "map/accident_bubble_left_3x.9.png";
        String rightDetail = "map/accident_bubble_right_3x.9.png";
        String leftBottomDetail = "map/accident_bubble_left_bottom_3x.9.png";
        String rightBottomDetail = "map/accident_bubble_right_bottom_3x.9.png";
        int textColor = Color.parseColor("#FF5500");
        if (isNightMode) {
            textColor = Color.parseColor("#EBF6FF");
            leftDetail = "map/new_accident_bubble_night_left_3x.9.png";
            rightDetail = "map/new_accident_bubble_night_right_3x.9.png";
            leftBottomDetail = "map/new_accident_bubble_night_left_bottom_3x.9.png";
            rightBottomDetail = "map/new_accident_bubble_night_right_bottom_3x.9.png";
        }

        AccidentBitmapOpt leftTopOpt = new AccidentBitmapOpt("AccidentBitmap");
        leftTopOpt.setPopupMsg(popupMsg);
        leftTopOpt.setImagePath(imagePath);
        if (isNightMode) {
            leftTopOpt.setNight(true);
        }
        leftTopOpt.setTextColor(textColor);
        leftTopOpt.setBackgroundPath(leftDetail);

        AccidentBitmapOpt rightTopOpt = new AccidentBitmapOpt("AccidentBitmap");
        rightTopOpt.setPopupMsg(popupMsg);
        rightTopOpt.setImagePath(imagePath);
        if (isNightMode) {
            rightTopOpt.setNight(true);
        }
        rightTopOpt.setTextColor(textColor);
        rightTopOpt.setBackgroundPath(rightDetail);

        AccidentBitmapOpt leftBottomOpt = new AccidentBitmapOpt("AccidentBitmap");
        leftBottomOpt.setPopupMsg(popupMsg);
        leftBottomOpt.setImagePath(imagePath);
        if (isNightMode) {
            leftBottomOpt.setNight(true);
        }
        leftBottomOpt.setTextColor(textColor);
        leftBottomOpt.setBackgroundPath(leftBottomDetail);

        AccidentBitmapOpt rightBottomOpt = new AccidentBitmapOpt("AccidentBitmap");
        rightBottomOpt.setPopupMsg(popupMsg);
        rightBottomOpt.setImagePath(imagePath);
        if (isNightMode) {
            rightBottomOpt.setNight(true);
        }
        rightBottomOpt.setTextColor(textColor);
        rightBottomOpt.setBackgroundPath(rightBottomDetail);

        // The size is measured once, from the left-top variant built at index 2, so all four
        // entries report that bitmap's width and height.
        int[] wh = new int[2];
        Bitmap bitmap = loader.buildBitmap(leftTopOpt, 2, imageLoadCallback);
        wh[0] =  bitmap.getWidth();
        wh[1] = bitmap.getHeight();
        NavBubbleOption bubbleOption = new NavBubbleOption(loader);
        bubbleOption.setShowInfo(isNightMode)
                .setType(16)
                .setPosition(position)
                .setZIndex(17)
                .addBitmap(1, leftTopOpt, wh)
                .addBitmap(2, rightTopOpt, wh)
                .addBitmap(3, leftBottomOpt, wh)
                .addBitmap(4, rightBottomOpt, wh);
        bubbleOption.setPadding(loader.padding);
        return bubbleOption;
    }

    public final DidiMap getMap(INavigationView navView) {
        return navView.getDidiMap();
    }

    /**
     * After adding the bubble, registers the loader under "AccidentBitmap", the same tag that
     * every AccidentBitmapOpt in buildAccidentOption is created with. A null result from the
     * factory gives NO_BUBBLE_ID.
     */
    public final long addBubbleToMap(NavBubbleOption bubbleOption) {
        DidiMap map = getMap(navView);
        if (map == null || ((DidiMapExt)map).getBubbleManager() == null) {
            return NO_BUBBLE_ID;
        }
        Bubble bubble = NavBubbleFactory.buildBubble(null, bubbleOption);
        if (bubble == null) {
            return NO_BUBBLE_ID;
        }
        ((DidiMapExt)map).getBubbleManager().addBubble(bubble);
        ((DidiMapExt)map).getBubbleManager().registerBitmapLoader("AccidentBitmap", bubbleOption.getLoader());
        return bubble.getId();
    }


    public void updateAccidentBubble(long bubbleId, String[] imagePath, LatLng position, boolean isNightMode, final String popupMsg,
                                     AsyncNetUtils.Callback imageLoadCallback) {
        if (bubbleId == NO_BUBBLE_ID) {
            return;
        }
        DidiMap map = getMap(navView);
        if (map == null || ((DidiMapExt)map).getBubbleManager() == null) {
            return;
        }
        Bubble oldBubble = ((DidiMapExt)map).getBubbleManager().getBubble(bubbleId);
        if (oldBubble == null) {
            return;
        }
        if (position == null) {
            return;
        }
        // The bubble is moved before the new options are built. If building fails after this
        // point, the bubble keeps the new position with its old images.
        oldBubble.position(position);
        NavBubbleOption bubbleOption = buildAccidentOption(imagePath, position, isNightMode, popupMsg,
                imageLoadCallback);
        if (bubbleOption == null) {
            return;
        }
        Bubble bubble = NavBubbleFactory.buildBubble(oldBubble, bubbleOption);
        if (bubble == null) {
            return;
        }
        ((DidiMapExt)map).getBubbleManager().updateBubble(bubble);
    }


    public void setBubbleClickListener(long bubbleId, DidiMap.OnMarkerClickListener listener) {
        if (bubbleId == NO_BUBBLE_ID) {
            return;
        }
        DidiMap map = getMap(navView);
        if (map == null || ((DidiMapExt)map).getBubbleManager() == null) {
            return;
        }
        Bubble bubble = ((DidiMapExt)map).getBubbleManager().getBubble(bubbleId);
        // getBubble may return null for an unknown id.
        if (bubble == null) {
            return;
        }
        bubble.setOnClickListener(listener);
    }

    /**
     * Collision handling runs again only when the bubble exists, right after its visibility
     * changes.
     */
    public void setBubbleVisible(boolean visible, long bubbleId) {
        if (bubbleId == NO_BUBBLE_ID) {
            return;
        }

        DidiMap map = getMap(navView);
        BubbleManager bubbleManager = map == null ? null : ((DidiMapExt)map).getBubbleManager();

        if (map == null || bubbleManager == null) {
            return;
        }

        Bubble bubble = bubbleManager.getBubble(bubbleId);
        if (bubble != null) {
            bubble.setVisible(visible);
            bubbleManager.handleBubbleCollision();
        }
    }

    /**
     * Inclusive on both ends: with the defaults 15 and 20, zooms 15 and 20 pass while 14 and 21 do
     * not.
     */
    public boolean isZoomInRange(int zoom) {
        return zoom >= minZoom && zoom <= maxZoom;
    }


    /**
     * Removes the bubble, then unregisters the loader by the shared "AccidentBitmap" tag, not by a
     * per-bubble tag.
     */
    public void removeBubble3(long bubbleId) {
        if (bubbleId == NO_BUBBLE_ID) {
            return;
        }
        DidiMap map = getMap(navView);
        if (map != null && ((DidiMapExt)map).getBubbleManager() != null) {
            ((DidiMapExt)map).getBubbleManager().removeBubble(bubbleId);
            ((DidiMapExt)map).getBubbleManager().unregisterBitmapLoader("AccidentBitmap");
        }

    }

    /**
     * Rebuilds an accident bubble for a new day or night mode from data it already holds. The
     * position comes from the bubble's coordinates, and the image paths and popup message come
     * from the AccidentBitmapOpt in overlay rect 0. The bubble is left unchanged when that rect
     * holds another option type or has empty image paths. No image callback is passed.
     */
    public void updateBubbleNight(long bubbleId, boolean night) {
        HWLog.log("updateAccidentBubble2Night", "bubbleId = " + bubbleId + ",night = " + night);
        DidiMap map = getMap(navView);
        if (map == null || ((DidiMapExt)map).getBubbleManager() == null) {
            return;
        }
        Bubble oldBubble = ((DidiMapExt)map).getBubbleManager().getBubble(bubbleId);
        if (oldBubble != null) {
            LatLng toggleLatLng = new LatLng(oldBubble.getLatitude(), oldBubble.getLongitude());
            BaseBubbleBitmapOpt bubbleBitmapOpt = oldBubble.getOverlayRect(0).resourcePaths;
            if (bubbleBitmapOpt instanceof AccidentBitmapOpt) {
                AccidentBitmapOpt accidentBitmapOpt = (AccidentBitmapOpt) bubbleBitmapOpt;
                String[] imagePath = accidentBitmapOpt.getImagePath();
                if (imagePath == null || imagePath.length == 0) {
                    return;
                }
                NavBubbleOption bubbleOption = buildAccidentOption(imagePath, toggleLatLng, night, accidentBitmapOpt.getPopupMsg(),
                        null);
                Bubble bubble = NavBubbleFactory.buildBubble(oldBubble, bubbleOption);
                if (bubble == null) {
                    return;
                }
                ((DidiMapExt)map).getBubbleManager().updateBubble(bubble);
            }
        }
    }

}
