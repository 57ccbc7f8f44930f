/*
 * Driver-side clickable item (text, icon, link) read from server data; hashCode and equals both
 * work on the same seven-value array from fields(), so beans that compare equal always hash alike.
 */
package com.didi.sdk.safetyguard.net.driver.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 车主侧点击项bean
 */
public class DrvClickBean implements Serializable {
    // 是否展示
    public boolean isShow;
    // 文字
    public String title;
    // 文字颜色
    public String titleColor;
    // 图标URL
    public String icon;
    // 点击URL
    public String link;
    // 跳转类型
    public int linkType;
    // 功能标签
    public String functionKey;


    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DrvClickBean) {
            DrvClickBean other = (DrvClickBean) o;
            return Arrays.equals(fields(), other.fields());
        }
        // Reached only for arguments that are not DrvClickBean, including null, so Object identity
        // here always yields false.
        return super.equals(o);
    }

    private Object[] fields() {
        return new Object[]{isShow, title, titleColor, icon, link, linkType, functionKey};
    }
}
