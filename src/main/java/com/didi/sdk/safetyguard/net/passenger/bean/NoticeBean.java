/*
 * Passenger-side notice bar with type, texts, colors, link and function key; equals treats two
 * NoticeBeans as equal when the hashes of their eight fields match.
 */
package com.didi.sdk.safetyguard.net.passenger.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Notice bean
 */
public class NoticeBean implements Serializable {
    // 1: cms配置条；2：紧急通知条；3：异常行程通知条
    public int linkType;
    // 是否展示
    public boolean showNotice;
    // Notice标题
    public String noticeTitle;
    // Notice副标题
    public String noticeDesc;
    /** Notice副标题颜色 */
    public String noticeDescColor;
    /** Notice右侧颜色 */
    public String noticeBgColor;
    // 跳转链接
    public String noticeLink;
    // 功能标签
    public String functionKey;

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{linkType, showNotice, noticeTitle, noticeDesc, noticeDescColor, noticeBgColor, noticeLink, functionKey});
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NoticeBean) {
            return hashCode() == o.hashCode();
        }
        // Any other argument, including null, falls to Object identity and so yields false.
        return super.equals(o);
    }
}
