/*
 * Reports traffic icons to analytics once per id. Each call compares the given icons with the ids
 * seen before, tracks a single map_report_icon_dp event listing only the new ones, and remembers
 * them until clearIds.
 */
package com.didi.nav.sdk.common.utils;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.nav.sdk.common.NavigationGlobalInfo;

import java.util.HashSet;
import java.util.List;

public class TrackTrafficIconHolder {
    //埋点用
    public HashSet<Long> iconIds = new HashSet<Long>();

    /**
     * Drops the seen ids. The set is rebuilt lazily on the next report, after which every icon
     * counts as new again.
     */
    public void clearIds() {
        if (iconIds != null) {
            iconIds.clear();
            iconIds = null;
        }
    }

    public void reportTrafficIcons(List<MapTrafficIcon> eventinfos, String orderId, String tripId, boolean isNavi, int pageStatus) {
        if (iconIds == null) {
            iconIds = new HashSet<Long>();
        }
        StringBuilder event_id = new StringBuilder();
        StringBuilder type_status = new StringBuilder();

        boolean p = false;
        // Example: with ids 5 and 7 already seen and icons 7, 9 and 11 given, event_id becomes
        // "9,11," and type_status gets the two matching types, each followed by a comma.
        for (MapTrafficIcon icon : eventinfos) {
            if (!iconIds.contains(icon.getId())) {
                iconIds.add(icon.getId());
                event_id.append(icon.getId());
                event_id.append(",");
                type_status.append(NavigationOmegaReport.toTypeStatus(icon.getType()));
                type_status.append(",");
                p = true;
            }
        }

        // No event is tracked when the list is empty or every id was seen before. Otherwise the
        // trailing comma is removed from both lists, and navi_status is sent as 3 while navigating
        // and 4 otherwise.
        if (p) {
            event_id.deleteCharAt(event_id.length() - 1);
            type_status.deleteCharAt(type_status.length() - 1);

            MapNavOmega.newEvent("map_report_icon_dp")
                    .addAttr("page_status", pageStatus)
                    .addAttr("navi_status", isNavi ? 3 : 4)
                    .addAttr("type_status", type_status.toString())
                    .addAttr("event_id", event_id.toString())
                    .addAttr("trip_id", tripId)
                    .addAttr("user_id", NavigationGlobalInfo.getInstance().getUserId())
                    .addAttr("navigation_type", NavigationGlobalInfo.getInstance().getSceneType())
                    .addAttr("order_id", orderId)
                    .track();
        }
        MR2Log.d("onSetTrafficEvent", "map_report_icon_dp:" + p + ", ids:" + event_id);
    }
}
