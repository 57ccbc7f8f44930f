/*
 * Describes one reason icon for the bubble bitmap loader: which of nine asset paths to draw,
 * chosen by a 1-based reason type, plus an icon size and night flag that feed its resource path
 * string.
 */
package com.didi.hawaii.mapsdkv2.adapter.reason;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class UnreasonableRouteIconBitmapOpt extends BaseBubbleBitmapOpt {
    public static final String mapDir = "map/";
    public static final String nightMapDir = "map/night";

    public float iconSize = 50f;
    public int reasonType;

    public final String[] fileNames = {
            mapDir + "reason_not_left_3x.png",
            mapDir + "reason_not_right_3x.png",
            mapDir + "reason_not_straight_3x.png",
            mapDir + "reason_not_turnaround_3x.png",
            mapDir + "reason_road_closure_3x.png",
            mapDir + "reason_not_pass_3x.png",
            mapDir + "reason_control_3x.png",
            mapDir + "reason_narrow_road.png",
            mapDir + "reason_jolt.png"
    };

    public UnreasonableRouteIconBitmapOpt(long bubbleId, String loaderName) {
        super(loaderName, bubbleId);

        // The default of 50 is divided by the density factor once here, whereas setIconSize stores
        // its value without this division.
        iconSize = iconSize / BitmapUtil.fDensityXH;

    }

    public float getIconSize() {
        return iconSize;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setIconSize(float iconSize) {
        this.iconSize = iconSize;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    @Override
    public String getFileName(int reasonType) {
        // Takes a 0-based index; the loader passes reasonType minus 1, so valid types run from 1
        // to 9.
        return fileNames[reasonType];
    }

    @Override
    public String getResourcePaths() {
        // Night mode and icon size are part of the string, so options differing in either give
        // different paths.
        return super.toString() + "reason_icon"
                + isNight()
                + iconSize +
                "|";
    }

}
