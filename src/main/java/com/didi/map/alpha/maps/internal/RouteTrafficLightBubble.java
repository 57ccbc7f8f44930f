/*
 * Builds traffic-light marker bitmaps for a route label bubble by turning light state into asset
 * file names that MarkerBitmapUtil draws. Callers set the light color, direction, base-version
 * flag and file prefix through setters, and getMarkerBitmap reads that state on each call. The
 * color selects the digit and light-frame images, each character of the remaining time selects one
 * digit image, and the direction becomes an arrow rotation angle. In animation mode frames are
 * requested by index, and the last non-null frame is kept as a fallback.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didichuxing.dfbasesdk.utils.DisplayUtils;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.common.utils.SystemUtil;

/**
 * 交通灯皮肤实现类
 */
public class RouteTrafficLightBubble implements ILableBubble {

    public static final int UNKNOWN = 0;  // 未知，无灯
    public static final int GREEN = 1;  // 绿灯
    public static final int YELLOW = 2;  // 黄灯
    public static final int RED = 3;  // 红灯

    private final int paddingLeft;
    private final int paddingRight;
    public int picCount;
    /**
     * 1：直行 2：左转 3：右转
     */
    private int lightDirection;

    public static final int TLD_UNKNOWN = 0;
    public static final int TLD_GO_STRAIGHT = 1;
    public static final int TLD_LEFT = 2;
    public static final int TLD_RIGHT = 3;
    private int light;
    private String filePath = "map/";

    /**
     * Returns the padding for the given direction as left, top, right and bottom, built from 9 dp
     * and 14 dp converted to pixels; any value outside the four TLD constants gives null.
     */
    public static Rect trafficDirPadding(Context context, int direction) {
        int paddingTop = DisplayUtils.dpToPx(context, 9);
        int paddingRight = DisplayUtils.dpToPx(context, 14);
        Rect rect;
        switch (direction) {
            case TLD_GO_STRAIGHT:
                rect = new Rect(0, paddingTop, paddingRight, 0);
                break;
            case TLD_LEFT:
                rect = new Rect(paddingRight, 0, 0, paddingTop);
                break;
            case TLD_RIGHT:
                rect = new Rect(paddingRight, paddingTop, 0, 0);
                break;
            case TLD_UNKNOWN:
                rect = new Rect(0, 0, paddingRight, paddingTop);
                break;
            default:
                rect = null;
        }
        return rect;
    }

    private final LableMarkerConfig lableMarkerConfig;
    private final MarkerBitmapUtil markerBitmapUtil;


    private boolean animationStart = false;
    private boolean baseVersion;
    private Bitmap lastBitmap;

    public RouteTrafficLightBubble(LableMarkerConfig lableMarkerConfig, MarkerBitmapUtil markerBitmapUtil) {

        this.lableMarkerConfig = lableMarkerConfig;
        this.markerBitmapUtil = markerBitmapUtil;
        // Both paddings are converted once from the app-wide context, giving pixel values for 18
        // dp and 14 dp.
        this.paddingLeft = (int) SystemUtil.dip2px(HWContextProvider.getContext(), 18f);
        this.paddingRight = (int) SystemUtil.dip2px(HWContextProvider.getContext(), 14f);


    }

    private String[] countFile(int length, String lightColor, String remainingTime) {
        // The array is sized by the string, and the loop below runs to length, so callers pass
        // remainingTime.length() as length.
        String[] fileName = new String[remainingTime.length()];
        // A green light in base version uses a single pass image in slot 0 instead of digits.
        if ("green".equals(lightColor) && baseVersion) {
            fileName[0] = filePath + "traffic_light_green_pass@3x.png";
        } else {
            for (int j = 0; j < length; j++) {
                fileName[j] = String.format(filePath + "traffic_light_number_%1$s_%2$s@3x.png", lightColor,
                        "" + remainingTime.charAt(j));
            }
        }

        return fileName;
    }

    private String lightFile(String lightColor, int index) {
        return String.format(filePath + "traffic_light_%1$s_%2$s@3x.png", lightColor,
                index + "");
    }

    /**
     * Every value other than RED or GREEN, including UNKNOWN, the default of light, maps to the
     * yellow images.
     */
    private String lightTransform(int i) {
        String lightColor = null;
        if (i == RED) {
            lightColor = "red";
        } else if (i == GREEN) {
            lightColor = "green";
        } else {
            lightColor = "yellow";
        }
        return lightColor;
    }

    /**
     * Same file selection as the static path in getMarkerBitmap, but with the light frame chosen
     * by index.
     */
    public Bitmap getAnimationBitmap(Context context, @NonNull String remainingTime, int index, int isBig) {
        if (context == null) {
            return null;
        }
        int length = remainingTime.length();
        int lightDirect = lightDirectionTransform(lightDirection);
        String lightColor = lightTransform(light);
        String[] fileName = countFile(length, lightColor, remainingTime);
        String lightFile = lightFile(lightColor, index);
        boolean isGo = light == GREEN && baseVersion;
        return markerBitmapUtil.getTrafficLightMarker(context, fileName, lightFile, lightDirect, isGo,
                isBig);

    }


    /**
     * Only color is passed on; the other arguments do not affect the result.
     */
    public int[] getBitmapWh(Context context, @NonNull String remainingTime, int index, String color, int size) {
        if (context == null) {
            return null;
        }

        return markerBitmapUtil.getMultiRouteWH(context, color);
    }

    @Override
    public int getTextColor(boolean isCheck, String color) {
        // Returns the configured font color regardless of the check state or color.
        return lableMarkerConfig.getFontColor();
    }

    @Override
    public String getIconFileName(boolean isRight, String color) {
        return "";
    }

    @Override
    public String getMarkerFileName(boolean isRight, String color, int size) {
        // The screen density picks between two file-name pairs; within each pair, isRight true
        // gives the Right name and false gives the RightNight name.
        if (BitmapUtil.fDensityXH >= 1) {
            return isRight ? lableMarkerConfig.getFileNameRight() : lableMarkerConfig.getFileNameRightNight();
        } else {
            return isRight ? lableMarkerConfig.getFileNameRight2() : lableMarkerConfig.getFileNameRightNight2();
        }
    }

    @Override
    public Bitmap getMarkerBitmap(Context context, @NonNull String remainingTime, int index, String filePos, String color, boolean isRight, int isBig) {
        if (context == null) {
            return null;
        }
        // Animation is switched by setAnimation, so the same call returns either an indexed frame
        // or the static frame 0.
        if (animationStart) {
            Bitmap bitmap = getAnimationBitmap(context, remainingTime, index, isBig);
            if (bitmap == null) {
                HWLog.j("RouteTrafficLight", "animation bitmap null ");
                // A missing frame falls back to the previous frame only after the first one; a
                // null at index 0 is returned as null.
                if (index > 0) {
                    bitmap = lastBitmap;
                }
            } else {
                lastBitmap = bitmap;
            }
            return bitmap;

        } else {
            // Clearing the cache stops a later animation from reusing a frame from an earlier run.
            lastBitmap = null;
            int length = remainingTime.length();
            String lightColor = lightTransform(light);

            String[] fileName = countFile(length, lightColor, remainingTime);
            String lightFile = lightFile(lightColor, 0);
            int lightDirect = lightDirectionTransform(lightDirection);
            boolean isGo = light == GREEN && baseVersion;
            return markerBitmapUtil.getTrafficLightMarker(context, fileName, lightFile, lightDirect, isGo,
                    isBig);


        }


    }

    public void setAnimation(boolean animationStart) {
        this.animationStart = animationStart;
    }

    /**
     * 将灯的方向转换为箭头的旋转角度
     */
    private int lightDirectionTransform(int lightDirection) {
        // Straight and unknown keep the arrow at 0 degrees, left turns it to 270, and right or any
        // other value gives 90.
        switch (lightDirection) {
            case TLD_GO_STRAIGHT:
            case TLD_UNKNOWN:
                return 0;
            case TLD_LEFT:
                return 270;
            case TLD_RIGHT:
            default:
                return 90;
        }
    }

    private int transformDirection(int roadDirection) {
        // Maps road direction 1 to 0 and every other value to TLD_LEFT.
        switch (roadDirection) {
            case 1:
                return 0;
            default:
                return TLD_LEFT;
        }
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setLightDirection(int lightDirection) {
        this.lightDirection = lightDirection;
    }

    public void setBaseVersion(boolean baseVersion) {
        this.baseVersion = baseVersion;
    }

    /**
     * The prefix is joined to the file names as is, so any separator must be part of it, as in the
     * default "map/".
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
