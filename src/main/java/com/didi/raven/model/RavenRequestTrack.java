/*
 * Times one request for Raven. The constructor records the path, the body and the start time. Each
 * track call stamps the end time and forwards everything to RavenSdk.trackRequest under the given
 * chapter and rid.
 */
package com.didi.raven.model;

import androidx.annotation.Keep;

import com.didi.raven.RavenSdk;

import java.io.Serializable;

/**
 * Raven接口请求跟踪类
 */
@Keep
public class RavenRequestTrack implements Serializable {

    private String path; //请求url path

    private Object body; //请求提交的数据

    private long startTime; //请求开始时间

    private long endTime; //请求结束时间

    public RavenRequestTrack(String path, Object body) {
        this.path = path;
        this.body = body;
        startTime = System.currentTimeMillis();
    }

    /**
     * 请求结束后，调用此方法上报事件
     */
    public void track(String chapter, String rid, Object response, int code) {
        endTime = System.currentTimeMillis();
        RavenSdk.getInstance().trackRequest(chapter, this.path, rid, body, response, startTime, endTime, code);
    }

    /**
     * 请求结束后，调用此方法上报事件
     */
    public void track(String chapter, String rid, Object response) {
        // Reports code 0. Calling track again re-stamps endTime but keeps the original startTime.
        endTime = System.currentTimeMillis();
        RavenSdk.getInstance().trackRequest(chapter, this.path, rid, body, response, startTime, endTime, 0);
    }

}
