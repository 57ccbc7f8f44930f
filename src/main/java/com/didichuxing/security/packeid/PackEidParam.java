package com.didichuxing.security.packeid;

import java.util.List;

public class PackEidParam {

    public String oneId;
    /**
     * 主bizCode
     */
    public int bizCode;
    /**
     * A value of 0 means not sent; see requestGuide.
     */
    public int secBizCode;
    public List<String> tags;
    /**
     * 鉴权token
     */
    public String token;
    /**
     * 额外的参数
     */
    public String extraInfo;
    /**
     * 页面配色 -1:不需要外部配置 0:黄色 1:紫色 2:粉色 3:蓝灰色
     */
    public int style = -1;
    /**
     * bizCode 为 1 时使用的 style
     */
    public int fallbackStyle;
}
