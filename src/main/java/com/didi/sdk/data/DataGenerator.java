package com.didi.sdk.data;

/**
 * 数据接口基类
 *
 * 类内不可定义函数~！
 */
public interface DataGenerator {

    /**
     * Every getGeneratorName() value must start with this prefix, per the signing rule below.
     */
    public static final String FRAME_NAME = "AppFrameEnd";
    /**
     * 获取这个接口的名(签名)
     *
     * 签名规则: 1.设定签名的开头: FRAME_NAME
     *
     *          2.设定签名的结尾: 为了避免签名重复,故将" 所在module部门名 + 生成数据名(字母大写) "加到结尾
     *
     *          eg . AppFrameEndNetWorkTypeForHubble
     */
    public String getGeneratorName();
}
