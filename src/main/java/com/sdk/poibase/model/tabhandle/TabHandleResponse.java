/*
 * Top-level Gson result of a tab-switch request. It extends the common HTTP result with a search
 * id and the start, waypoint and end recommendation blocks. Waypoints arrive as a list of blocks,
 * while the start and end blocks are single objects.
 */
package com.sdk.poibase.model.tabhandle;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

import java.util.List;

public class TabHandleResponse extends HttpResultBase {

    @SerializedName("search_id")
    public String search_id;
    @SerializedName("start_poi")
    public TabHandleStartPoi startPoi;
    @SerializedName("passby_poi")
    public List<TabHandlePassWayPoi> passWayPoi;
    @SerializedName("end_poi")
    public TabHandleEndPoi endPoi;

    /**
     * Appends the base result first. startPoi, passWayPoi and endPoi may be null, and are then
     * printed as "null".
     */
    @Override
    public String toString() {
        StringBuilder pointInfo = new StringBuilder();

        pointInfo.append(super.toString());

        // Each section ends with a newline and a space, so the log shows one section per line.
        pointInfo.append("search_id:" + search_id + "\n ");

        pointInfo.append("result:_start_poi:" + startPoi + "\n ");
        pointInfo.append("passby_poi:" + passWayPoi + "\n ");
        pointInfo.append("end_poi:" + endPoi);
        return pointInfo.toString();
    }
}
