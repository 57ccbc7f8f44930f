package com.didi.safety.onesdk.config;

import java.util.List;

/**
 * Each x in xPoints pairs with the y at the same index in yPoints, so both lists must be the same
 * length.
 */
public class VideoConfig {

    // 视频外层文件夹名称
    public String name;
    // 外层视频文件名
    public String path;
    // 里层图片宽
    public int width;
    // 里层图片高
    public int height;
    // 外层视频帧率
    public int frameRate;
    // 关键点x列表，与y值一组
    public List<Float> xPoints;
    // 关键点y列表，与x值一组
    public List<Float> yPoints;
    //  是否需要镜像
    public boolean mirrored;
    //  视频类型
    public int videoType;
    // Whether the recording takes sound, and its longest length.
    public boolean audioEnabled;
    public int maxDurationMs;
}
