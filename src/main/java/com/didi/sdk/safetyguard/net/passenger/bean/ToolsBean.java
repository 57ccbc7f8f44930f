package com.didi.sdk.safetyguard.net.passenger.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 安全工具 bean
 */
public class ToolsBean implements Serializable {
    // 安全工具的id
    public int id;
    // 安全工具的名称
    public String title;
    // 安全工具的使用状态 0：未使用 1：已使用(即已报备) 2：已点击激活(即 “紧急求助”的状态)
    public int status;
    // 安全工具的状态的描述
    public String statusDesc;
    // 安全工具状态框描述(辅助的功能性描述) 是否显示
    public boolean showDesc;
    // 是否显示外框
    public boolean showFrame;
    // 工具内的文字点击功能的linkType：1 跳转至H5页面 2 跳转至安全工具快捷页面
    public int linkType;
    // linkType：1：工具内文字点击跳转的URL linkType=2：功能标签
    public String link;
    // 工具内文字点击功能的描述
    public String actionDesc;
    // 工具内文字点击功能的描述颜色，如”#ffffff”
    public String actionDescColor;
    // 安全工具图标URL
    public String iconLink;
    // 功能标签
    public String functionKey;


    /**
     * The hash covers every field of the bean, functionKey included.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id, status, linkType, showDesc, showFrame, title, statusDesc, link, actionDesc, functionKey, actionDescColor, iconLink});
    }

    /**
     * Another ToolsBean counts as equal when the hash codes match; any other type uses identity
     * equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ToolsBean) {
            return hashCode() == o.hashCode();
        }
        return super.equals(o);
    }
}
