/*
 * Builds one lane-guidance picture. configLaneBitmap checks the lane info strings, loadLaneBitmaps
 * picks and loads one image per lane by name, and mergePics lays the images out left to right with
 * a divider image between neighbours. Two fields are shared across calls: laneHeight is
 * overwritten by each merge, and defaultLaneCount counts lanes shown with the fallback image.
 * Every loaded image is scaled through NaviUtil.scaleBitmapBySmallScale.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.navi.outer.navigation.NavigationGlobal;

public class LaneBitmap {
    /**
     * Reset at the start of configLaneBitmap. It is incremented when a lane's chosen name is
     * lane_d.png, and again whenever loading falls back to lane_d.png.
     */
    public int defaultLaneCount = 0;
    public final Bitmap dividerBitmap;
    public final int dividerWidth;
    /**
     * Starts at 44dp and is replaced by the first lane image's height on each merge;
     * createFailedLaneBitmap uses whatever value it last held.
     */
    public int laneHeight;

    public final Context context;

    public LaneBitmap(@NonNull Context context) {
        this.context = context;
        laneHeight = dpToPx(context, 44);
        // When the divider image is missing, dividerWidth is 0, so lanes are drawn back to back
        // with no gap.
        Bitmap bitmap = NavigationWrapperUtil_V2.loadBitmap(context, "lane_dividingline_hard.png", false);
        if (bitmap != null) {
            dividerBitmap = NaviUtil.scaleBitmapBySmallScale(bitmap);
            dividerWidth = dividerBitmap.getWidth();
        } else {
            dividerBitmap = null;
            dividerWidth = 0;
        }
    }

    public final int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds a positive result to the nearest pixel. For example,
        // 44dp at density 1.5 gives 66.0 + 0.5 = 66.5, which becomes 66; at density 3 it gives
        // 132.5, which becomes 132.
        return (int) (dp * scale + 0.5f);
    }

    public Bitmap configLaneBitmap(RouteGuidanceLaneInfo laneInfo) {
        defaultLaneCount = 0;
        char[] laneShapeInfo;
        char[] laneChInfo;
        char[] laneValidInfo;
        // The arrows (one letter per lane) and the flags (one character per lane) must both be
        // non-empty and of equal length.
        if (laneInfo != null && laneInfo.arrow != null && laneInfo.arrow.length() != 0 && laneInfo.flag != null && laneInfo.flag.length() != 0) {
            int len = laneInfo.arrow.length();
            // Arrow "ab" with flag "01" passes this check; flag "0" with arrow "ab" is logged and
            // gives null.
            if (laneInfo.flag.length() != len) {
                HWLog.log("nv", "configLaneBitmap return null, !=length ");
                return null;
            }
            laneValidInfo = laneInfo.arrow.toCharArray();
            // The empty start value is always replaced, because the check above already requires a
            // non-empty flag.
            laneShapeInfo = "".toCharArray();
            if (laneInfo.flag != null && laneInfo.flag.length() > 0) {
                laneShapeInfo = laneInfo.flag.toCharArray();
            }
            // property is not null-checked, so a null property throws NullPointerException here,
            // outside the try below.
            laneChInfo = laneInfo.property.toCharArray();
        } else {
            HWLog.log("nv", "configLaneBitmap return null");
            return null;
        }

        // The arguments go in as arrow, flag, property, which loadLaneBitmaps sees as valid,
        // shape, directions.
        Bitmap bitmaps[] = loadLaneBitmaps(laneValidInfo, laneShapeInfo, laneChInfo);

        // Any exception while building or drawing the merged bitmap is logged, and null is
        // returned instead.
        try {
            return mergePics(bitmaps);
        } catch (Exception e) {
            HWLog.log("nv", "configLaneBitmap return null, Exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * Builds an asset name from the arrow letter (shape), the flag (channel) and the lane kind
     * (direction). Arrow 'B', flag '1', kind '0' gives lane_b_1.png; flag '0' gives lane_b.png;
     * kind '1' gives lane_b_1_bus.png; kind '2' gives lane_1_hov.png, which ignores the arrow.
     */
    public final String getLaneImageName(char shape, char channel, char direction) {
        StringBuilder sb = new StringBuilder();
        sb.append("lane_");

        if (direction == '2') { //HOV
            sb.append(String.valueOf(channel).toLowerCase());
            sb.append("_hov.png");
        } else if (direction == '3') { //潮汐车道
            sb.append(String.valueOf(channel).toLowerCase());
            sb.append("_tide.png");
        } else if (direction == '4') {
            sb.append(String.valueOf(channel).toLowerCase());
            sb.append("_variable.png");
        } else if (direction == '5') {
            sb.append(String.valueOf(channel).toLowerCase());
            sb.append("_bicycle.png");
        } else {

            sb.append(String.valueOf(shape).toLowerCase());
            // A flag of '0' adds no channel part, so the plain arrow image is used.
            if (channel != '0') {
                sb.append("_");
                sb.append(String.valueOf(channel).toLowerCase());
            }

            if (direction == '1') {
                sb.append("_bus");
            }
            sb.append(".png");
        }
        return sb.toString();
    }

    // 5  自行车道
    // 1  bus,
    // 2  hov,
    // 3  tide
    // 4  变道车道
    public Bitmap[] loadLaneBitmaps(final char[] laneValidInfo, final char[] shapeInfo, final char[] directions) {
        // The arrows and shape flags must be the same length. directions is read inside the try,
        // so a shorter directions array throws there; the exception is caught and printed, and the
        // name is then built with '\0' as the kind, which falls to the plain branch.
        if (laneValidInfo == null || shapeInfo == null || laneValidInfo.length != shapeInfo.length) {
            return null;
        }

        int count = laneValidInfo.length;
        Bitmap[] arr = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            boolean isForNull = false;
            try {

                // shapeInfo is rewritten in place, so the caller's array changes. Kind '2' sets
                // the flag to '0' or '1' depending on the global HOV-gray setting; kinds '3' and
                // '4' turn any non-'0' flag into '1'; kind '1' only marks that the bus fallback
                // image should be used. case 0 is the char value zero, not '0', and behaves like
                // default.
                switch (directions[i]) {
                    case '5':
                        break;
                    case '2':
                        if (NavigationGlobal.isShowLaneHovGray()) {
                          shapeInfo[i] = '0';
                        } else {
                            shapeInfo[i] = '1';
                        }
                        break;
                    case '1':
                        isForNull = true;
                        break;
                    case '4':
                    case '3':
                        if (shapeInfo[i] != '0') {
                            shapeInfo[i] = '1';
                        }
                        break;
                    case 0:
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String name = getLaneImageName(laneValidInfo[i], shapeInfo[i], i < directions.length ? directions[i] : '\0');
            if (name.equals("lane_d.png"))  {
                defaultLaneCount++;
            }
            // When the named image loads, it is scaled and the lane is done; the fallback below
            // runs only on a failed load.
            arr[i] = NavigationWrapperUtil_V2.loadBitmap(context, name, false);
            if (arr[i] != null) {
                arr[i] = NaviUtil.scaleBitmapBySmallScale(arr[i]);
                continue;
            }
            // Bus lanes fall back to lane_d_bus.png and all others to lane_d.png. If the fallback
            // also fails, the entry stays null.
            if (isForNull) {
                arr[i] = NavigationWrapperUtil_V2.loadBitmap(context, "lane_d_bus.png", false);
            } else {
                arr[i] = NavigationWrapperUtil_V2.loadBitmap(context, "lane_d.png", false);
                defaultLaneCount++;
            }
            if (arr[i] == null) {
                continue;
            }
            arr[i] = NaviUtil.scaleBitmapBySmallScale(arr[i]);
        }

        return arr;
    }

    public int getDefaultLaneCount() {
        return defaultLaneCount;
    }

    /**
     * Total width is dividerWidth * (lanes - 1) plus each non-null image width. For three 40px
     * lanes and a 2px divider that is 2*2 + 120 = 124, with lanes drawn at x 0, 42 and 84. A null
     * first entry gives null. Later null entries draw nothing, but their divider share stays in
     * the width as blank space on the right.
     */
    public final Bitmap mergePics(Bitmap[] bgFrgpicarray) {

        //重置高度
        if (bgFrgpicarray != null && bgFrgpicarray.length >= 1) {
            if (bgFrgpicarray[0] == null) {
                HWLog.log("nv", "mergePics return null");
                return null;
            }
            int len = bgFrgpicarray.length;
            // Every image is drawn at y 0 into a bitmap as tall as the first one, so taller later
            // images are cut off at the bottom.
            laneHeight = bgFrgpicarray[0].getHeight();
            int width = dividerWidth * (len - 1);
            for (Bitmap bitmap : bgFrgpicarray) {
                if (bitmap != null) {
                    width += bitmap.getWidth();
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, laneHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int offset = 0;
            for (int i = 0; i < len; i++) {
                if (bgFrgpicarray[i] != null) {
                    canvas.drawBitmap(bgFrgpicarray[i], offset, 0, null);
                    offset += bgFrgpicarray[i].getWidth();
                    if (i != len - 1) {
                        if (dividerBitmap != null) {
                            canvas.drawBitmap(dividerBitmap, offset, 0, null);
                        }
                        offset += dividerWidth;
                    }
                }
            }

            canvas.save();
            canvas.restore();
            return bitmap;
        }
        HWLog.log("nv", "mergePics return null");
        return null;
    }

    /**
     * The picture for lanes that could not be drawn: an empty (transparent) strip of the lane
     * height, so a listener gets a picture that shows no lane.
     */
    public Bitmap createFailedLaneBitmap() {
        // Math.max keeps the height at least 1, because Bitmap.createBitmap rejects a zero size.
        return Bitmap.createBitmap(1, Math.max(laneHeight, 1), Bitmap.Config.ARGB_8888);
    }
}
