/*
 * Shared constants for the map bridge. JS_MODEL_CLASSES is script source declaring four plain
 * classes, HMLatLng, HMPoint, HMLineItem and HMPadding, whose constructors take arguments in the
 * same order as the Java models of those names and store them under the same field names. The int
 * codes describe content type and gravity, and the strings name text alignments.
 */
package com.didi.hummer_map.util;

/**
 * Hummer Map常量
 */
public class HummerMapConstant {

    /**
     * 地图类模型类
     */
    public static final String JS_MODEL_CLASSES = "class HMLatLng {" +
            "constructor(lat,lng) {" +
            "this.lat=lat;" +
            "  this.lng=lng;" +
            "}" +
            "}" +
            "class HMPoint {" +
            "constructor(x,y) {" +
            "this.x=x;" +
            "  this.y=y;" +
            "}" +
            "}" +
            "class HMLineItem {" +
            "constructor(startIndex,colorIndex) {" +
            "this.startIndex=startIndex;" +
            "  this.colorIndex=colorIndex;" +
            "}" +
            "}" +
            "class HMPadding {" +
            "constructor(top,left,bottom,right) {" +
            "this.top=top;" +
            "this.left=left;" +
            "this.bottom=bottom;" +
            "this.right=right;" +
            "}" +
            "}";

    public static final int TYPE_NONE = 0; // 无内容

    public static final int TYPE_IMAGE = 1; // 图片类型

    public static final int TYPE_VIEW = 2; // View类型

    public static final int GRAVITY_TOP = 0; //顶部贴边

    public static final int GRAVITY_CENTER = 1; //中间

    public static final int GRAVITY_BOTTOM = 2; //底部

    /**
     * Gravity codes are 0, 1, 2 and 4; no constant here uses 3.
     */
    public static final int GRAVITY_FILL = 4; //填充

    public static final String ALIGN_LEFT = "left"; //文本左对齐

    public static final String ALIGN_RIGHT = "right"; //文本右对齐

    public static final String ALIGN_CENTER = "center"; //文本居中对齐

}
