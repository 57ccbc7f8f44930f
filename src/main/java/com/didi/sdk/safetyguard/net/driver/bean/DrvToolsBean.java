/*
 * Driver-side safety tool entry with its colors, status and two nested DrvClickBean items; equals
 * treats two tools as equal when the hashes built from all twelve fields match.
 */
package com.didi.sdk.safetyguard.net.driver.bean;

import java.io.Serializable;
import java.util.Arrays;

public class DrvToolsBean implements Serializable{
    // 安全工具的id
    public int id;
    // 安全工具的名称
    public String title;
    /** 标题颜色 */
    public String titleColor;
    // 安全工具的使用状态 0：未使用 1：已使用(即已报备) 2：已点击激活(即 “紧急求助”的状态)
    public int status;
    // 安全工具的状态的描述
    public String statusDesc;
    /** 状态描述字体颜色 */
    public String statusDescColor;
    /** 状态背景颜色 */
    public String statusBgColor;
    /** 外框颜色 */
    public String frameColor;
    // 安全工具状态框描述(辅助的功能性描述) 是否显示
    public boolean showStatusDesc;
    // 是否显示外框
    public boolean showFrame;
    // 标题辅助信息
    public DrvClickBean subTitle;
    // 标题点击项
    public DrvClickBean actionTitle;


    @Override
    public int hashCode() {
        // subTitle and actionTitle contribute through DrvClickBean.hashCode, which is
        // content-based, so tools with equal nested items hash the same; a null nested item hashes
        // as 0.
        return Arrays.hashCode(new Object[]{id, title, titleColor, status, statusDesc, statusDescColor, statusBgColor, frameColor, showStatusDesc,  showFrame, subTitle, actionTitle});
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DrvToolsBean) {
            return hashCode() == o.hashCode();
        }
        return super.equals(o);
    }
}
