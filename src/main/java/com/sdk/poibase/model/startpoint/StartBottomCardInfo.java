/*
 * Serializable, Gson-mapped texts for the bottom card of the start-point confirmation page, each a
 * ContentAndColor read from its own JSON key.
 */
package com.sdk.poibase.model.startpoint;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

/**
 * 起点确认页底部卡片实体类
 */
public class StartBottomCardInfo implements Serializable {

    /**
     * 卡片顶部描述标题
     */
    @SerializedName("card_top")
    public ContentAndColor cardTop;

    /**
     * 卡片底部描述文案
     */
    @SerializedName("card_bottom")
    public ContentAndColor cardBottom;

    /**
     * 上车点推荐文案
     */
    @SerializedName("start_recommend_text")
    public ContentAndColor startRecommendText;

    //卡片顶部标签文案
    @SerializedName("card_top_tag")
    public ContentAndColor cardTopTag;

    /**
     * Lists cardTop, cardBottom and startRecommendText; cardTopTag does not appear in the output.
     */
    @Override
    public String toString() {
        return "StartBottomCardInfo{"
                + "cardTop=" + cardTop
                + ", cardBottom=" + cardBottom
                + ", startRecommendText=" + startRecommendText
                + '}';
    }
}
