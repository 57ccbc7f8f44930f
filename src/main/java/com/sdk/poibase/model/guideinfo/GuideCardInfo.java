/*
 * Holds the guide card section of a guide response, which Gson fills field by field through the
 * serialized names. It carries whether the AR guide and the text guide should show, a title and a
 * body text each paired with a style type string, the labels and targets of the two guide buttons,
 * and an icon address. The class has no logic of its own, only fields that callers read directly
 * and a toString for logging.
 */
package com.sdk.poibase.model.guideinfo;

import com.google.gson.annotations.SerializedName;

/**
 * 文字攻略和AR攻略的数据
 */
public class GuideCardInfo {

    /**
     * 是否展示AR攻略
     */
    @SerializedName("show_ar")
    public boolean isShowAR;
    /**
     * 是否展示文字攻略
     */
    @SerializedName("show_poi")
    public boolean isShowPoi;
    /**
     * 标题 如：最后一公里导航，你走我帮
     */
    @SerializedName("guide_text")
    public String  cardTitleText;
    /**
     * 标题的文本类型    normal   highlight   strong
     */
    @SerializedName("guide_text_type")
    public String  cardTitleTextType;
    /**
     * 攻略的文本内容 如 在文字攻略模式展示上车点，司机最快到达此处为您服务
     *      在AR攻略模式展示上车点，司机最快到达此处（允许文本一个换行符）
     */
    @SerializedName("poi_text")
    public String  poiText;
    /**
     * 攻略的文本内容类型 normal   highlight   strong
     */
    @SerializedName("poi_text_type")
    public String  poiTextType;
    /**
     * 越过了所有AR攻略习惯严格按照AR攻略扫描的用户，进入文字攻略模式，右上方按钮展示，如果符合AR进入AR攻略模式，下滑后再次进入文字攻略模式按钮不展示，            如果ar_guide_text有值，进行按钮的展示，展示为字符串不超过4个字符，不进行截断换行 ，即！是否展示ar_guide_schema有值，没值的话不展示按钮，文字攻略不足4个字符左对齐，默认展示白底蓝字，当地图和文字攻略同时可以展示时，文字攻略默认展示白底蓝色，当AR攻略进入文字攻略模式时，按钮展示蓝底白色
     */
    @SerializedName("poi_guide_text")
    public  String textGuideBtnName;

    /**
     * Style type for the text-guide button label, read from poi_guide_text_type; it pairs with
     * textGuideBtnName the same way the other *Type fields pair with their texts.
     */
    @SerializedName("poi_guide_text_type")
    public String  textGuideBtnNameType;

    /**
     * Address the text-guide button points to, read from poi_guide_url.
     */
    @SerializedName("poi_guide_url")
    public String  textGuideUrl;
    /**
     * 右上方ar攻略按钮文案，进入AR攻略状态，进入文字攻略不是这个按钮
     */
    @SerializedName("ar_guide_text")
    public String  arGuideBtnName;
    /**
     * 右上方ar攻略按钮文案的类型 正常   标红（用户打车去过的ar点，进入特色攻略后，又返回，再进入的用户）
     */
    @SerializedName("ar_guide_text_type")
    public String  arGuideBtnNameType;
    /**
     * Ar攻略（如果展示文字攻略不展示，没有值的话，不展示AR攻略按钮）页面schema
     */
    @SerializedName("ar_guide_schema")
    public String  arGuideSchema;
    /**
     * 右边icon
     */
    @SerializedName("right_icon")
    public String  rightIconUrl;

    /**
     * Prints every field, with string values in single quotes; a string field that is null is
     * printed as the word null, because Java string concatenation turns a null reference into that
     * text.
     */
    @Override
    public String toString() {
        return "GuideCardInfo{" +
                "isShowAR=" + isShowAR +
                ", isShowPoi=" + isShowPoi +
                ", cardTitleText='" + cardTitleText + '\'' +
                ", cardTitleTextType='" + cardTitleTextType + '\'' +
                ", poiText='" + poiText + '\'' +
                ", poiTextType='" + poiTextType + '\'' +
                ", textGuideBtnName='" + textGuideBtnName + '\'' +
                ", textGuideBtnNameType='" + textGuideBtnNameType + '\'' +
                ", textGuideUrl='" + textGuideUrl + '\'' +
                ", arGuideBtnName='" + arGuideBtnName + '\'' +
                ", arGuideBtnNameType='" + arGuideBtnNameType + '\'' +
                ", arGuideSchema='" + arGuideSchema + '\'' +
                ", rightIconUrl='" + rightIconUrl + '\'' +
                '}';
    }
}
