/*
 * Holds one mission's id, titles, time span, distance and point lists, plus action buttons
 * described by the nested ButtonInfo.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务信息类
 */
public class MissionInfo {

    public long missionId;// 订单的id
    public String title;
    public String subtitle;
    //第二个主题。应用场景：到达目的地、正在前往下一目的地。如果为null，就显示title
    public long startTime;// 订单的启动的时间
    public long endTime;// 订单的结束时间
    public long distance;// 订单的预计距离


    /**
     * The three lists start empty rather than null, so callers can add to or iterate them without
     * a null check.
     */
    public List<LatLng> routePoints = new ArrayList<>();//   订单的预计路线

    public List<LatLng> passPoints = new ArrayList<>();//   订单的途径点

    public List<ButtonInfo> buttons = new ArrayList<>();

    public static class ButtonInfo {

        public long type;
        public long code;
        public String label;
        public String actionUrl;

    }

}
