/*
 * Response model for the appeal guide page request, carrying a status code, a message and a result
 * holding the demo photo URL and teaching video URL under the data field.
 */
package com.didichuxing.diface.biz.appeal.video.M.fetch_demo;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * Description：申述引导页_获取demo图片和示例视频_请求结果
 */
public class FetchDemoResult extends BaseResult {

    public static class Data implements Serializable {
        public int code;
        public String message;
        public Result result;

        public static class Result implements Serializable {
            //示例图片
            public String demoPhotoUrl;

            //示范视频
            public String teachVideoUrl;
        }
    }

    public Data data;
}
