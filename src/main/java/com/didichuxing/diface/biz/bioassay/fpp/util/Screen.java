/*
 * Holds process-wide screen metrics in static fields and provides a helper that changes the size
 * suffix of an image path. initScreenMetrics fills the metrics from the context's DisplayMetrics.
 * It does so only while the content size, screen size or density is still zero, so later calls
 * change nothing. The margins are fixed dp values converted to pixels with the density, and the
 * content area is the display size minus those margins.
 */
package com.didichuxing.diface.biz.bioassay.fpp.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Screen {

    public static float density;
    public static float densityDpi;
    public static int screenWidth;
    public static int screenHeight;
    public static int displayWidth;
    public static int displayHeight;
    public static float contentWidth;
    public static float contentHeight;
    public static int iconSize;
    public static float scaleX, scaleY, scaleZ;


    public static int orientation;

    public static float marginLeft;
    public static float marginRight;
    public static float marginBottom;
    public static float marginTop;

    private final static int marginLeftDp = 30;
    private final static int marginRightDp = 30;
    private final static int marginBottomDp = 50;
    private final static int marginTopDp = 40;

    public static float ratio = 0.15F;


    /**
     * Returns the filename unchanged when suffix is null. It returns null when filename is null,
     * when the name does not end in .jpg, .png, .gif or .bmp, or when the path has no slash. For
     * example, "a/pic_s.jpg" with "_b" gives "a/pic_b.jpg", and "a/pic.png" with "_m" gives
     * "a/pic_m.png".
     */
    public static String appendImageSuffix(String filename, String suffix) {
        String result = null;
        if (filename != null && suffix == null) {
            return filename;
        }
        if (filename != null && (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".gif") || filename.endsWith(".bmp"))) {
            // Every accepted extension is a dot plus three letters, so the last four characters
            // are the whole extension.
            String exts = filename.substring(filename.length() - 4, filename.length());
            int firstIndex = filename.lastIndexOf(".");
            int lastIndex = filename.lastIndexOf("/");

            if (lastIndex != -1) {
                String name = filename.substring(lastIndex + 1, firstIndex);
                // An existing _m, _b or _s ending is cut off first, so the new suffix replaces it
                // instead of stacking after it.
                if (name.endsWith("_m") || name.endsWith("_b") || name.endsWith("_s")) {
                    String baseName = name.substring(0, name.length() - 2);
                    result = filename.substring(0, lastIndex + 1) + baseName + suffix + exts;
                } else {
                    result = filename.substring(0, lastIndex + 1) + name + suffix + exts;
                }
            }
        }
        return result;
    }


    public static void initScreenMetrics(Context context) {
        // Zero marks the metrics as not yet computed, so the DisplayMetrics are read again only
        // while one of these is still unset.
        if (contentWidth == 0 || contentHeight == 0 || screenWidth == 0 || screenHeight == 0 || density == 0) {


            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            density = dm.density;
            // The icon is 35 dp in pixels; at density 3.0 it is 105 px.
            iconSize = (int) (35 * density);
            displayWidth = dm.widthPixels;
            displayHeight = dm.heightPixels;
            screenWidth = displayWidth;
            screenHeight = displayHeight;

            densityDpi = dm.densityDpi;

            marginLeft = marginLeftDp * density;
            marginRight = marginRightDp * density;

            marginBottom = marginBottomDp * density;
            marginTop = marginTopDp * density;

            // At 1080 px wide and density 3.0, each side margin is 90 px, which leaves 900 px of
            // content width.
            contentWidth = displayWidth - marginLeft - marginRight;
            contentHeight = displayHeight - marginBottom - marginTop;


        }
    }

}
