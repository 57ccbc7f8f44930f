package com.didi.sdk.safetyguard.net.driver.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 车主侧Notice bean
 */
public class DrvNoticeBean implements Serializable {
    // messageID 用于记录是否上报
    public int noticeId;
    // 1: cms配置条；2：紧急通知条；3：全程录音条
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

    /**
     * The hash covers all nine fields, noticeId included, so the same text under another noticeId
     * gives a different hash.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    /**
     * Another DrvNoticeBean counts as equal only when all nine fields match; any other type uses
     * identity equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DrvNoticeBean) {
            DrvNoticeBean other = (DrvNoticeBean) o;
            return Arrays.equals(fields(), other.fields());
        }
        return super.equals(o);
    }

    private Object[] fields() {
        return new Object[]{noticeId, linkType, showNotice, noticeTitle, noticeDesc, noticeDescColor, noticeBgColor, noticeLink, functionKey};
    }
}
