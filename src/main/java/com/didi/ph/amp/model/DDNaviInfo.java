/*
 * Snapshot of navigation progress: vehicle position, current segment, turn icon, remaining
 * distance and time, distance to the next junction and the next road name. All fields are public
 * and are not checked.
 */
package com.didi.ph.amp.model;

public class DDNaviInfo {

    /**
     * 自车经度
     */
    public double m_Longitude;
    /**
     * 自车纬度
     */
    public double m_Latitude;

    /**
     * 是否专业导航（趋势路况）
     */
    public int professionalNavi;

    /**
     * 当前段导航路段编号，从 1 开始计数
     */
    public int m_CurSegNum;
    /**
     * 路口转向图标类型
     */
    public int iconType;

    /**
     * 剩余距离(不用)
     */
    public int remainDistance;

    /**
     * 剩余时间(分钟)
     */
    public int remainTime;

    /**
     * 当前导航道路距离路口距离
     */
    public int curStepRetainDistance;

    /**
     * 下一步导航路段名称
     */
    public String nextRoadName;
}
