/*
 * Mutable holder for the title, subtitle and icon URL that RealTimeCallIngView shows; the view
 * copies the values when setRealTimeCallParams is called, so later setter calls show only after it
 * is called again.
 */
package com.didi.hummerx2.internal.drtc.view;

public class RealTimeCallParams {
    public String title;
    public String subTitle;
    public String icon;

    /**
     * @param title 标题
     * @param subTitle 副标题
     * @param icon 头像
     */
    public RealTimeCallParams(String title, String subTitle, String icon) {
        this.title = title;
        this.subTitle = subTitle;
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as the text null.
        return "RealTimeCallParams{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
