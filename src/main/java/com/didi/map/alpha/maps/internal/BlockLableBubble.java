package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.didi.hawaii.utils.BitmapUtil;
import com.didichuxing.dfbasesdk.utils.DisplayUtils;

/**
 * The jam (block) bubble: its distance and time row, with a description line for an accident
 * or a closure, on the background file, drawn by {@link BlockBubbleDrawer}. The first bubble of a
 * route (tag 1) has larger text than the others (tag 2); the config gives the text colour.
 */
public class BlockLableBubble implements ILableBubble {

    static final float FIRST_TEXT_SIZE_DP = 14f;
    static final float OTHER_TEXT_SIZE_DP = 12f;
    private static final int PADDING_DP = 6;

    private final LableMarkerConfig config;
    private final BlockBubbleDrawer drawer = new BlockBubbleDrawer();

    public BlockLableBubble(LableMarkerConfig config) {
        this.config = config;
    }

    @Override
    public int getTextColor(boolean isCheck, String color) {
        return config.getFontColor();
    }

    @Override
    public String getIconFileName(boolean isRight, String color) {
        return "";
    }

    /** The day file when isRight, the night one otherwise; the second set at low density. */
    @Override
    public String getMarkerFileName(boolean isRight, String color, int size) {
        if (BitmapUtil.fDensityXH >= 1) {
            return isRight ? config.getFileNameRight() : config.getFileNameRightNight();
        }
        return isRight ? config.getFileNameRight2() : config.getFileNameRightNight2();
    }

    /** The plain jam bubble: text "distance_time[_description]" on the background filePos. */
    @Override
    public Bitmap getMarkerBitmap(Context context, String text, int index, String filePos, String color, boolean isRight, int tag) {
        LableMarkerManager.BlockBubbleParams params = new LableMarkerManager.BlockBubbleParams();
        params.text = text;
        params.fileName = filePos;
        return getMarkerBitmap(context, tag, params);
    }

    /** The bubble drawn from params; its size, colours and padding are filled in here. */
    public Bitmap getMarkerBitmap(Context context, int tag, LableMarkerManager.BlockBubbleParams params) {
        if (context == null || params == null) {
            return null;
        }
        params.textSize = tag == 1 ? FIRST_TEXT_SIZE_DP : OTHER_TEXT_SIZE_DP;
        int colour = config.getFontColor();
        params.textColors = new int[]{colour, colour};
        int padding = DisplayUtils.dpToPx(context, PADDING_DP);
        params.padding = new int[]{padding, padding, padding, padding};
        LinearLayout root = drawer.getRootLayoutView(context, params);
        return root == null ? null : BitmapUtil.convertViewToBitmap(root);
    }
}
