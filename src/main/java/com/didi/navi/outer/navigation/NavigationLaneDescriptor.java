/*
 * Holds one lane guidance entry: where it starts, its lane flags and counts, the link and lane
 * ids, the recommended lane, an optional bitmap, and the distance, type and status that the
 * navigation code fills in.
 */
package com.didi.navi.outer.navigation;

import android.graphics.Bitmap;

import com.didi.map.outer.model.LatLng;

public class NavigationLaneDescriptor {
    public int startIndex;
    public LatLng mapPoint = null;
    public String flag;
    public String newFlag;
    public String lane;
    public String property;
    public int laneCount;
    public int emptyCount;
    public long linkId;
    public int laneId;
    public String recommendFlag;
    public int recommendState;
    public Bitmap bitmap = null;

    /**
     * Prints laneId under the label id and leaves out bitmap, distance, type and status.
     */
    @Override
    public String toString() {
        return "NavigationLaneDescriptor{" +
                "startIndex=" + startIndex +
                ", mapPoint=" + mapPoint +
                ", flag='" + flag + '\'' +
                ", newFlag='" + newFlag + '\'' +
                ", lane='" + lane + '\'' +
                ", property='" + property + '\'' +
                ", laneCount=" + laneCount +
                ", emptyCount=" + emptyCount +
                ", linkId=" + linkId +
                ", id=" + laneId +
                ", recommendFlag='" + recommendFlag + '\'' +
                ", recommendState=" + recommendState +
                '}';
    }

    // The lane guide's distance, type and status (hawiinav's NavigationManager sets them).
    public int distance;
    public int type;
    public int status;
}
