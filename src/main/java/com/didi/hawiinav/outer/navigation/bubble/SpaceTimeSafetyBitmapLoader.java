/*
 * Builds map bubbles that pair a background image with the descriptor's image, and renders their
 * bitmaps. fillBubble, or createBubble with a new Bubble, sets the bubble's position, priority and
 * two overlay rects. Each rect carries a SpaceTimeSafetyBitmapOpt that lists a background file and
 * the descriptor file. loadBitmap later reads that opt back and draws the combined bitmap. Sizes
 * and paddings are static fields shared by every caller, measured once on the first fillBubble
 * call.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.common.MapAssets;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.ArrayList;
import java.util.Arrays;

public class SpaceTimeSafetyBitmapLoader extends BaseBubbleBitmapLoader {
    public static final String PATH_PREFIX = "navi/";
    /**
     * Replaced with 25dp during the one-time setup in fillBubble.
     */
    public static int defaultOffsetPx = 40;
    /**
     * Set after the first fillBubble measures sizes; every later call reuses the static values.
     */
    public static boolean init;
    /**
     * Anchor (x, y) per rect index; fillBubble only builds rects at indexes 0 and 2.
     */
    public static final float[][] anchorPerDirection = {new float[]{1.0f, 1.0f}, new float[]{1.0f, 0.0f}, new float[]{0.0f, 1.0f}, new float[]{0.0f, 0.0f}};
    /**
     * Width and height of the first background image, divided by the large-screen scale.
     */
    public static int[] bubbleSize = {0, 0};
    /**
     * Indexed as [night ? 1 : 0][rect index], each entry holding the background file list for that
     * rect.
     */
    public static final String[][][] imagePaths = {new String[][]{new String[]{"navi/safety_space_time_bg_lt_3.png"}, new String[]{"navi/safety_space_time_bg_lb_3.png"}, new String[]{"navi/safety_space_time_bg_rt_3.png"}, new String[]{"navi/safety_space_time_bg_rb_3.png"}}, new String[][]{new String[]{"navi/safety_space_time_bg_lt_3.png"}, new String[]{"navi/safety_space_time_bg_lb_3.png"}, new String[]{"navi/safety_space_time_bg_rt_3.png"}, new String[]{"navi/safety_space_time_bg_rb_3.png"}}};
    /**
     * Per rect index, the two values passed as offsets to BitmapUtil.combineBitmap.
     */
    public static int[][] offsetPerDirection = {new int[]{0, 0}, new int[]{0, 0}, new int[]{36, 0}, new int[]{36, 0}};
    /**
     * Collision padding for both rects; switched to 12dp at setup when the descriptor image has a
     * positive width.
     */
    public static int paddingPx = 36;
    public static final String LOG_TAG = "SpaceTimeSafetyBitmapLoader";

    public SpaceTimeSafetyBitmapLoader(Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int overlayIds) {
        // overlayIds picks one rect of the bubble; with no such rect there is nothing to draw.
        Bubble.OverlayRect overlayRect = bubble.getOverlayRect(overlayIds);
        if (overlayRect == null) {
            return null;
        }
        // The cast relies on the rect having been built by createOverlayRect.
        SpaceTimeSafetyBitmapOpt rectPath = (SpaceTimeSafetyBitmapOpt) overlayRect.resourcePaths;
        int fileCount = rectPath.getFileCount();
        // Single-file case: the asset is scaled once and cached already scaled under its own path.
        if (fileCount == 1) {
            String path = rectPath.getFileName(0);
            Bitmap bitmap = getCacheBitmap(path);
            if (bitmap == null) {
                Bitmap asset = MapAssets.bitmap(this.context, path);
                if (asset != null) {
                    bitmap = NaviUtil.scaleBitmapByLargeScale(asset);
                }
                putCacheBitmap(path, bitmap);
            }
            return bitmap;
        }
        // Two-file case: each part is cached unscaled under its own name, and the combined result
        // is scaled and cached under the joined names, e.g. "a.png" + "b.png" gives key
        // "a.pngb.png".
        String fileName1 = rectPath.getFileName(0);
        String fileName2 = rectPath.getFileName(1);
        Bitmap b1 = getCacheBitmap(fileName1);
        if (b1 == null) {
            b1 = MapAssets.bitmap(this.context, fileName1);
            putCacheBitmap(fileName1, b1);
        }
        Bitmap b2 = getCacheBitmap(fileName2);
        if (b2 == null) {
            b2 = MapAssets.bitmap(this.context, fileName2);
            putCacheBitmap(fileName2, b2);
        }
        String comKey = fileName1 + fileName2;
        Bitmap comBitmap = getCacheBitmap(comKey);
        if (comBitmap == null) {
            // A SpaceTimeSafetyBitmapOpt always holds a two-element offset array, so its rects
            // take this branch.
            if (rectPath.getOffset() != null && rectPath.getOffset().length >= 2) {
                comBitmap = BitmapUtil.combineBitmap(b1, b2, rectPath.getOffset()[0], rectPath.getOffset()[1]);
            } else {
                comBitmap = BitmapUtil.combineBitmap(b1, b2);
            }
            if (comBitmap != null) {
                comBitmap = NaviUtil.scaleBitmapByLargeScale(comBitmap);
            }
            putCacheBitmap(comKey, comBitmap);
        }
        return comBitmap;
    }

    public static void log(String msg) {
        HWLog.log("safetyBitmap", msg);
    }

    /**
     * Reuses the given bubble when not null, so a refresh keeps the same id; returns null when
     * descriptor.direction is larger than the anchor table length of 4.
     */
    public static Bubble fillBubble(BaseBubbleBitmapLoader bubbleLoader, NavigationCameraDescriptor descriptor, int direction, Bubble bubble, boolean isNight) {
        LatLng position = new LatLng(descriptor.mapPoint.latitude, descriptor.mapPoint.longitude);
        Bubble bubble2 = bubble == null ? new Bubble(new MarkerOptions(position)) : bubble;
        String path3 = "navi/" + descriptor.fileName;
        if (descriptor.direction > anchorPerDirection.length) {
            return null;
        }
        // Example: a 120x80 background at scale 1.5 gives bubbleSize 80x53, because integer casts
        // drop the fractions.
        if (!init) {
            String fileName = imagePaths[0][0][0];
            bubbleSize = bubbleLoader.getBitmapWH(fileName);
            log(" fileName getWidth: " + fileName + " w:" + bubbleSize[0] + " h:" + bubbleSize[1]);
            int[] size = bubbleSize;
            size[0] = (int) (size[0] / NaviUtil.getLargeScreenScale());
            int[] size2 = bubbleSize;
            size2[1] = (int) (size2[1] / NaviUtil.getLargeScreenScale());
            defaultOffsetPx = (int) bubbleLoader.getDip2Px(25.0f);
            if (((int) (bubbleLoader.getBitmapWH(path3)[0] / NaviUtil.getLargeScreenScale())) > 0) {
                paddingPx = (int) bubbleLoader.getDip2Px(12.0f);
            }
            init = true;
        }
        int bubbleW = bubbleSize[0];
        int bubbleH = bubbleSize[1];
        log("bubbleW:" + bubbleW + " bubbleH:" + bubbleH);
        bubble2.position(position);
        bubble2.setzIndex(20);
        bubble2.setShowInfo(descriptor.describe + isNight);
        bubble2.setType(4);
        bubble2.setCollisionType(BubbleManager.getCollisionType(4));
        // direction 0 gets priority 603 and any other value gets 602.
        bubble2.setPriority(direction == 0 ? 603 : 602);
        // Clearing first stops a reused bubble from piling up rects across calls.
        bubble2.clearOverlayRect();
        Bubble.OverlayRect leftBubble = createOverlayRect(bubble2, bubbleW, bubbleH, 0, path3, direction, isNight);
        // The left rect pads right and bottom, the right rect pads left and bottom; with paddingPx
        // 36 the left rect gets Rect(0, 0, 36, 18).
        leftBubble.paddingCollision = new Rect(0, 0, paddingPx, paddingPx / 2);
        Bubble.OverlayRect rightBubble = createOverlayRect(bubble2, bubbleW, bubbleH, 2, path3, direction, isNight);
        rightBubble.paddingCollision = new Rect(paddingPx, 0, 0, paddingPx / 2);
        // Only the insertion order of the two rects depends on descriptor.direction; both are
        // always added.
        if (descriptor.direction == 1) {
            bubble2.addOverlayRect(leftBubble);
            bubble2.addOverlayRect(rightBubble);
        } else {
            bubble2.addOverlayRect(rightBubble);
            bubble2.addOverlayRect(leftBubble);
        }
        bubble2.setAnimatiomSetting(1, 300L, 0);
        return bubble2;
    }

    public static Bubble createBubble(BaseBubbleBitmapLoader bubbleLoader, NavigationCameraDescriptor descriptor, int direction, boolean isNight) {
        return fillBubble(bubbleLoader, descriptor, direction, null, isNight);
    }

    public static Bubble.OverlayRect createOverlayRect(Bubble bubble, int w, int h, int direction, String fileName, int routeDire, boolean isNight) {
        // The rect index, not routeDire, selects the background files and also the offset and
        // anchor used below.
        String[] paths1 = imagePaths[isNight ? 1 : 0][direction];
        SpaceTimeSafetyBitmapOpt opt = new SpaceTimeSafetyBitmapOpt(bubble.getId(), "SpaceTimeSafetyBitmapLoader", 2);
        opt.setDirection(direction);
        opt.setNight(isNight);
        ArrayList<String> pathList = new ArrayList<>(Arrays.asList(paths1));
        // The path list then holds two files, matching the fileCount of 2, so loadBitmap takes its
        // combine branch.
        pathList.add(fileName);
        opt.setFileNams(pathList);
        int[] offsets = offsetPerDirection[direction];
        opt.setOffset(offsets[0], offsets[1]);
        float[] anchors = anchorPerDirection[direction];
        float anchorX = anchors[0];
        float anchorY = anchors[1];
        Bubble.OverlayRect faceRect = new Bubble.OverlayRect(bubble.getId());
        faceRect.anchorX = anchorX;
        faceRect.anchorY = anchorY;
        faceRect.width = w;
        faceRect.height = h;
        faceRect.resourcePaths = opt;
        return faceRect;
    }
}
