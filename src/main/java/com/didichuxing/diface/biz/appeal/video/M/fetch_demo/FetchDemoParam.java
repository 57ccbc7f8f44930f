package com.didichuxing.diface.biz.appeal.video.M.fetch_demo;

import com.didichuxing.diface.utils.http.BaseParam;

import java.io.Serializable;

/**
 * 申述引导页_获取demo图片和示例视频_请求参数
 */
public class FetchDemoParam extends BaseParam implements Serializable {
}
